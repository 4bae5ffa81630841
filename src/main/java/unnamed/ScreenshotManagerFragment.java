/*
 * Each time the view is created, the file list is rebuilt from the two screenshot folders, sorted
 * and handed to a grid adapter that loads each file as a picture. A tap opens that file full
 * screen in ScreenshotFragment, as a local image without a message.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.leo.kang.cetfour.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Word picture cards: the saved screenshots of words and daily sentences, newest first; a tap
 * opens one.
 */
public class ScreenshotManagerFragment extends WordVoiceFragment {
    /**
     * Shared by the adapter and the click listener, so a grid position points to the same file in
     * both.
     */
    public List<File> files = new ArrayList<>();

    public static ScreenshotManagerFragment newInstance() {
        return new ScreenshotManagerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getRootView(container, R.layout.fragment_screenshot_manager);
        setActionBarTitle("单词图卡");
        // Cleared first because onCreateView runs again when the fragment returns from the back
        // stack; without this, old entries would be listed twice.
        files.clear();
        for (String dir : new String[]{"screenshot/details", "screenshot/dailyenglish"}) {
            File[] list = StorageUtil.getAppDataDir(dir).listFiles();
            // listFiles returns null when the folder is missing or cannot be read; that folder is
            // then skipped.
            if (list != null) {
                files.addAll(Arrays.asList(list));
            }
        }
        // Comparing b with a sorts the newest first: a file modified at 2000 ms comes before one
        // modified at 1000 ms.
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        TextView emptyView = findViewById(R.id.tvTitle);
        // tvTitle acts as the empty message and is shown only when neither folder holds a file.
        emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        GridView gridView = findViewById(R.id.gridview);
        // Resource id 0 is never inflated, because getView is overridden and builds each view
        // itself.
        gridView.setAdapter(new ArrayAdapter<File>(context, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused as it is; only the picture is loaded again for the new
                // position.
                ImageView imageView = convertView != null ? (ImageView) convertView
                        : (ImageView) LayoutInflater.from(context).inflate(R.layout.item_screenshot, parent, false);
                ImageLoader.withContext(context).load(files.get(position)).into(imageView);
                return imageView;
            }
        });
        gridView.setOnItemClickListener((parent, v, position, id) -> FragmentUtils.replaceFullscreenFragment(getFragmentManager(),
                ScreenshotFragment.newInstance(files.get(position).getAbsolutePath())));
        return view;
    }
}
