/*
 * A share dialog fragment whose buttons send text, a link and an image to the social apps through
 * ShareUtils, or open or copy an article URL. The title, text and Weibo image path can come from
 * the arguments Bundle, while browserUrl and articleTitle are set through setters. onCreateView
 * saves the activity as context, inflates the layout and calls initView. initView fills any
 * missing values from remote config and string resources, builds the share text, hides buttons for
 * apps that are not installed, and creates shareUtils. Each click checks the network and the app
 * install again, runs the share, and then dismisses the dialog.
 */
package com.umeng.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BaseDialogFragment;

import com.tencent.tauth.Tencent;
import com.umeng.cconfig.UMRemoteConfig;

public class ShareDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Created at the end of initView; it is null before onCreateView runs, and onClick ignores
     * clicks until it exists.
     */
    public ShareUtils shareUtils;
    /**
     * Assigned in onCreateView from getActivity(); isEnable and the install checks in onClick read
     * it.
     */
    public Context context;
    public String title;
    public String content;
    public String sinaShareImagePath;
    public String browserUrl;
    public String articleTitle;
    public View imgBtnWechat;
    public View imgBtnWechatCircle;
    public View imgBtnQzone;
    public View imgBtnQQ;
    public View imgBtnWeibo;
    // 按钮监听
    private View.OnClickListener onClickListener;

    public ShareDialog() {
    }

    /**
     * @return 是否有网络
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, or no active network, counts as offline; otherwise the result is the
        // active network's isAvailable().
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                return activeNetwork.isAvailable();
            } else {
                return false;
            }

        }
        return false;
    }

    public static ShareDialog newInstance() {
        return new ShareDialog();
    }

    /**
     * The URL goes into a field rather than the arguments Bundle, unlike the three-argument
     * factory, so it lives only in this instance.
     */
    public static ShareDialog newInstance(String browserUrl) {
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.setBrowserUrl(browserUrl);
        return shareDialog;
    }

    /**
     * initView reads these three keys back, and any non-empty values override the defaults it
     * would otherwise apply.
     */
    public static ShareDialog newInstance(String title, String content, String sinaShareImagePath) {
        ShareDialog f = new ShareDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("sinaShareImagePath", sinaShareImagePath);
        f.setArguments(args);

        return f;
    }

    public void copyText(Context context, String str) {
        // HONEYCOMB is API 11: from there on the content ClipboardManager with ClipData is used,
        // and below it the older text ClipboardManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", str);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(str);
        }
        Toast.makeText(mContext, "复制成功!", Toast.LENGTH_SHORT).show();
    }

    public void initView() {
        Bundle args = getArguments();
        // Without arguments the three fields keep whatever values they already hold, normally
        // null, and the defaults below fill them.
        if (args != null) {
            title = args.getString("title");
            content = args.getString("content");
            sinaShareImagePath = args.getString("sinaShareImagePath");
        }
        // 微信
        imgBtnWechat = findViewById(R.id.imgBtnWechat);
        imgBtnWechat.setOnClickListener(this);
        // 朋友圈
        imgBtnWechatCircle = findViewById(R.id.imgBtnWechatCircle);
        imgBtnWechatCircle.setOnClickListener(this);
        // 微信没安装隐藏按钮
        if (!ShareUtils.isWeixinInstalled(getContext())) {
            imgBtnWechat.setVisibility(View.GONE);
            imgBtnWechatCircle.setVisibility(View.GONE);
        } else {
            imgBtnWechat.setVisibility(View.VISIBLE);
            imgBtnWechatCircle.setVisibility(View.VISIBLE);
        }
        // qq好友
        imgBtnQQ = findViewById(R.id.imgBtnQQ);
        imgBtnQQ.setOnClickListener(this);
        // QQ空间
        imgBtnQzone = findViewById(R.id.imgBtnQzone);
        imgBtnQzone.setOnClickListener(this);
        // qq没安装隐藏按钮
        if (!ShareUtils.isQQClientInstalled(getContext())) {
            imgBtnQzone.setVisibility(View.GONE);
            imgBtnQQ.setVisibility(View.GONE);
        } else {
            imgBtnQzone.setVisibility(View.VISIBLE);
            imgBtnQQ.setVisibility(View.VISIBLE);
        }
        // 微博
        imgBtnWeibo = findViewById(R.id.imgBtnWeibo);
        imgBtnWeibo.setOnClickListener(this);
        // 微博没安装隐藏按钮
        if (!ShareUtils.isWeiboInstalled(getContext())) {
            imgBtnWeibo.setVisibility(View.GONE);
        } else {
            imgBtnWeibo.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.imgBtnBrowser).setOnClickListener(ShareDialog.this);
        findViewById(R.id.imgBtnCopyLink).setOnClickListener(this);
        findViewById(R.id.topLayout).setOnClickListener(this);
        // Both values come from remote config; shareUrl is appended to the share text and passed
        // to ShareUtils, and imageUrl only serves as the fallback Weibo image.
        String shareUrl = UMRemoteConfig.getInstance().getConfigValue("share_url");
        String imageUrl = UMRemoteConfig.getInstance().getConfigValue("sina_weibo_share_image_url");
        // For empty content, the message comes from remote config, or from the share_message
        // string if that is empty too, and is placed between the hashtag and shareUrl with no
        // separator: message "M" and url "U" give "#英语四级词汇#MU".
        if (TextUtils.isEmpty(content)) {
            String shareMessage = UMRemoteConfig.getInstance().getConfigValue("share_message");
            if (TextUtils.isEmpty(shareMessage)) {
                shareMessage = mContext.getResources().getString(R.string.share_message);
            }
            content = "#英语四级词汇#" + shareMessage + shareUrl;
        }

        // A browser URL replaces the content completely, including content passed in the
        // arguments; title "A", URL "B" and shareUrl "U" give "#英语四级词汇#双语好文分享:A B App地址:U", and a
        // missing title leaves just the space before the URL.
        if (!TextUtils.isEmpty(browserUrl)) {
            content = "#英语四级词汇#双语好文分享:" + (!TextUtils.isEmpty(articleTitle) ? articleTitle : "") + " " + browserUrl + " App地址:" + shareUrl;
        } else {
            ((Button) findViewById(R.id.imgBtnBrowser)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty, 0, 0);
            ((Button) findViewById(R.id.imgBtnBrowser)).setText("");
            ((Button) findViewById(R.id.imgBtnCopyLink)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty, 0, 0);
            ((Button) findViewById(R.id.imgBtnCopyLink)).setText("");
        }

        if (TextUtils.isEmpty(title)) {
            title = "英语四级词汇";
        }

        if (TextUtils.isEmpty(sinaShareImagePath)) {
            sinaShareImagePath = imageUrl;
        }

        // 默认图标为本界面显示图标
        shareUtils = new ShareUtils();
        shareUtils.init(getActivity(), title, content, shareUrl, sinaShareImagePath, R.drawable.share_icon);
    }

    public void setBrowserUrl(String browserUrl) {
        this.browserUrl = browserUrl;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public boolean isEnable() {
        // Relies on the context field, so before onCreateView it reports offline.
        if (!isNetworkConnected(context)) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (shareUtils == null) {
            return;
        }
        // When offline, a new DialogToastUtil shows the notice on the activity and this dialog
        // closes without sharing.
        if (!isEnable()) {
            new DialogToastUtil().showDialogToast(getActivity(), "请检查您的网络连接。");
            dismiss();
            return;
        }
        int id = v.getId();
        if (id == R.id.imgBtnWechat) {
            // 再次判断是否已安装
            if (ShareUtils.isWeixinInstalled(context)) {
                shareUtils.weixinShare();
            } else {
                Toast.makeText(context, "微信未安装！", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.imgBtnWechatCircle) {
            // 再次判断是否已安装
            if (ShareUtils.isWeixinInstalled(context)) {
                shareUtils.weixinCycleShare();
            } else {
                Toast.makeText(context, "微信未安装！", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.imgBtnQQ) {
            // 再次判断是否已安装
            if (ShareUtils.isQQClientInstalled(context)) {
                // As in ShareBoardView, the QQ SDK permission flag is set just before each QQ
                // share.
                Tencent.setIsPermissionGranted(true);
                shareUtils.qqShare();
            } else {
                Toast.makeText(context, "QQ未安装！", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.imgBtnQzone) {
            // 再次判断是否已安装
            if (ShareUtils.isQQClientInstalled(context)) {
                Tencent.setIsPermissionGranted(true);
                shareUtils.qqZoneShare();
            } else {
                Toast.makeText(context, "QQ未安装！", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.imgBtnWeibo) {
            // 再次判断是否已安装
            if (ShareUtils.isWeiboInstalled(context)) {
                shareUtils.sinaShare();
            } else {
                Toast.makeText(context, "微博未安装！", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.imgBtnBrowser) {
            // With an empty URL nothing opens; any Throwable from starting the activity, such as
            // no app able to handle the URI, is logged and the dialog still closes.
            if (!TextUtils.isEmpty(browserUrl)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(browserUrl));
                    getActivity().startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.imgBtnCopyLink) {
            if (!TextUtils.isEmpty(browserUrl)) {
                copyText(mContext, browserUrl);
            }
        }
        // Every click that gets past the network check ends here, including taps on topLayout,
        // failed install checks and browser or copy clicks without a URL.
        dismiss();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is created, for the no-title style
        // and the popup theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.umeng_socialize_popup_dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must be called before the window's content is set, which is why it comes
        // first in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 不显示程序的标题栏
        // Saved before initView so that the onClick checks find a context once the buttons can be
        // tapped.
        context = getActivity();
        final View rootView = getRootView(container, R.layout.share_dialog_layout);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
