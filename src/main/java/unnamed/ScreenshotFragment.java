/*
 * The three factory methods store the image location, the message and the remote flag in the
 * arguments. onCreateView reads them back into the public fields and then binds the views. The
 * image is loaded from a URL string when remote is true and from a File otherwise. The same fields
 * drive onClick: copy puts the message on the clipboard, and any other click opens the share
 * dialog.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.leo.kang.cetfour.R;
import com.umeng.share.ShareDialog;

import java.io.File;

/**
 * Shows a screenshot (a saved file, or an image address when remote) with its message; the
 * message can be copied and the picture shared.
 */
public class ScreenshotFragment extends WordVoiceFragment implements View.OnClickListener {
    public String imagePath;
    public String shareMessage;
    /**
     * True when imagePath is a network address rather than a local file path.
     */
    public boolean remote;

    public static ScreenshotFragment newInstance(String imagePath) {
        return newInstance(imagePath, null, false);
    }

    public static ScreenshotFragment newInstance(String imagePath, String shareMessage) {
        return newInstance(imagePath, shareMessage, false);
    }

    /**
     * The first parameter fills the same image_path key whether it holds a URL or a file path.
     */
    public static ScreenshotFragment newInstance(String imageUrl, String shareMessage, boolean remote) {
        ScreenshotFragment fragment = new ScreenshotFragment();
        Bundle args = new Bundle();
        args.putString("image_path", imageUrl);
        args.putString("share_message", shareMessage);
        args.putBoolean("remote", remote);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getRootView(container, R.layout.fragment_screenshot);
        imagePath = getArguments().getString("image_path");
        shareMessage = getArguments().getString("share_message");
        remote = getArguments().getBoolean("remote");
        ImageView imageView = findViewById(R.id.imgPic);
        // When there is no image location, the ImageView keeps what its layout gives it.
        if (!TextUtils.isEmpty(imagePath)) {
            ImageLoader.withContext(context).load(remote ? imagePath : new File(imagePath)).into(imageView);
        }
        TextView messageView = findViewById(R.id.tvDesc);
        messageView.setText(shareMessage);
        findViewById(R.id.btnCopy).setOnClickListener(this);
        // The copy button is hidden when there is no message, so copying only ever sees a
        // non-empty text.
        findViewById(R.id.btnCopy).setVisibility(TextUtils.isEmpty(shareMessage) ? View.GONE : View.VISIBLE);
        findViewById(R.id.btnShare).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every click that is not on btnCopy is treated as share; btnShare is the only other view
        // given this listener.
        if (v.getId() == R.id.btnCopy) {
            DeviceUtil.copyToClipboard(context, shareMessage);
            Toast.makeText(context, "已经复制到剪切板", Toast.LENGTH_SHORT).show();
        } else {
            // A remote image is not passed on, because the share dialog gets a file path here. A
            // null message becomes an empty string.
            ShareDialog.newInstance("英语四级词汇", TextUtils.isEmpty(shareMessage) ? "" : shareMessage,
                    remote ? null : imagePath).show(getFragmentManager(), "shareDialog");
        }
    }
}
