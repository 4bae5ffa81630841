/*
 * Hosts a web page in a fragment with a toolbar, a progress bar, file upload and an error panel.
 * onCreateView calls setupWebView, which binds the buttons, configures WebSettings, installs
 * BrowserViewClient and BrowserChromeClient, and then either loads the argument URL with GET or
 * posts the feedback form. File uploads run in two steps: the chrome client stores the page's
 * callback in uploadMessage and opens a system picker, and onActivityResult turns the picked uri
 * into a file path, answers the callback once and clears it. The static helpers map document,
 * content and file uris to a path through the "_data" column.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.view.NightLinearLayout;
import com.umeng.share.ShareDialog;

import java.io.File;
import java.util.UUID;

public class BrowserFragment extends WordVoiceFragment implements View.OnClickListener {

    /**
     * Used by every chooser launch and checked in onActivityResult, so the two must stay equal.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 10086;
    public WebView webView;
    public Context activityContext;
    public ProgressBar progressBar;
    public String url;
    /**
     * Raw type because it holds either the Uri[] callback from onShowFileChooser or a Uri callback
     * from an openFileChooser overload; at most one is pending, and it is nulled after each
     * answer.
     */
    public ValueCallback uploadMessage;
    /**
     * When true, the page is fetched by POST through postFeedbackRequest instead of loadUrl, both
     * at setup and on refresh.
     */
    public boolean isYoudaoBrowser = false;
    public TextView refreshButton;
    public NightLinearLayout refreshLayout;
    public ImageButton closeButton;

    /**
     * Sends page events back to the fragment: file requests become picker launches, progress
     * drives the bar, and titles fill the header.
     */
    public class BrowserChromeClient extends WebChromeClient {

        /**
         * Answers any earlier pending callback with null so that page stops waiting, because the
         * single field can hold only one callback. Returning true tells WebView that this callback
         * will be answered later.
         */
        @Override // android.webkit.WebChromeClient
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            ValueCallback previousCallback = BrowserFragment.this.uploadMessage;
            if (previousCallback != null) {
                previousCallback.onReceiveValue(null);
            }
            BrowserFragment.this.uploadMessage = filePathCallback;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            if (fileChooserParams == null || fileChooserParams.getAcceptTypes() == null || fileChooserParams.getAcceptTypes().length <= 0
                    || TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
                intent.setType("*/*");
            } else {
                intent.setType(fileChooserParams.getAcceptTypes()[0]);
            }
            BrowserFragment.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"), BrowserFragment.FILE_CHOOSER_REQUEST_CODE);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            ValueCallback previousCallback = BrowserFragment.this.uploadMessage;
            if (previousCallback != null) {
                previousCallback.onReceiveValue(null);
            }
            BrowserFragment.this.uploadMessage = uploadMsg;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("*/*");
            BrowserFragment.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"), BrowserFragment.FILE_CHOOSER_REQUEST_CODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            ValueCallback previousCallback = BrowserFragment.this.uploadMessage;
            if (previousCallback != null) {
                previousCallback.onReceiveValue(null);
            }
            BrowserFragment.this.uploadMessage = uploadMsg;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            if (TextUtils.isEmpty(acceptType)) {
                acceptType = "*/*";
            }
            intent.setType(acceptType);
            BrowserFragment.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"), BrowserFragment.FILE_CHOOSER_REQUEST_CODE);
        }

        /**
         * Same as the three-argument overload but takes a raw callback.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            ValueCallback previousCallback = BrowserFragment.this.uploadMessage;
            if (previousCallback != null) {
                previousCallback.onReceiveValue(null);
            }
            BrowserFragment.this.uploadMessage = uploadMsg;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            if (TextUtils.isEmpty(acceptType)) {
                acceptType = "*/*";
            }
            intent.setType(acceptType);
            BrowserFragment.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"), BrowserFragment.FILE_CHOOSER_REQUEST_CODE);
        }

        @Override // android.webkit.WebChromeClient
        public void onProgressChanged(WebView webView, int newProgress) {
            BrowserFragment.this.updateProgress(newProgress);
            super.onProgressChanged(webView, newProgress);
        }

        /**
         * Blank titles are skipped, so the header keeps its previous text.
         */
        @Override // android.webkit.WebChromeClient
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (!TextUtils.isEmpty(title)) {
                BrowserFragment.this.findTypedViewById(R.id.tvTitle, TextView.class).setText(title);
            }
        }
    }

    /**
     * Keeps one random UUID per install under "feed_back_openid", creating and saving it on first
     * use so later posts send the same openid. The nickname is the first 7 characters of
     * CacheKeyUtils.hashKey(uuid), so substring throws if that result is shorter than 7.
     */
    private void postFeedbackRequest() {
        String postParams;
        String uuid = Prefs.getString2("feed_back_openid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            Prefs.putString2("feed_back_openid", uuid);
        }
        postParams = "nickname=" + CacheKeyUtils.hashKey(uuid).substring(0, 7) + "&avatar=https://tucao.qq.com/static/desktop/img/products/def-product-logo.png&openid=" + uuid;
        // The form body is not URL-encoded; the UUID holds only hex digits and hyphens. getBytes
        // uses the platform default charset, UTF-8 on Android.
        this.webView.postUrl(this.url, postParams.getBytes());
    }

    /**
     * Without "key_is_youdao_browser", getBoolean later returns false, so the page loads with a
     * plain GET.
     */
    public static BrowserFragment newInstance(String url) {
        BrowserFragment browserFragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_browser", url);
        browserFragment.setArguments(bundle);
        return browserFragment;
    }

    /**
     * The isFeedbackUrl argument is stored as the flag that switches loading to POST.
     */
    public static BrowserFragment newInstance(String url, boolean isFeedbackUrl) {
        BrowserFragment browserFragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_browser", url);
        bundle.putBoolean("key_is_youdao_browser", isFeedbackUrl);
        browserFragment.setArguments(bundle);
        return browserFragment;
    }


    public class BrowserViewClient extends WebViewClient {
        private BrowserViewClient() {
        }

        @Override // android.webkit.WebViewClient
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
            BrowserFragment.this.refreshLayout.setVisibility(View.GONE);
        }

        @Override // android.webkit.WebViewClient
        public void onPageFinished(WebView webView, String url) {
            BrowserFragment.this.hidePopupAds(webView, url);
            super.onPageFinished(webView, url);
        }

        @Override // android.webkit.WebViewClient
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override // android.webkit.WebViewClient
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (TextUtils.isEmpty(failingUrl) || failingUrl.startsWith("http")) {
                Logger.debug("request:" + failingUrl);
                if (BrowserFragment.this.refreshLayout != null) {
                    BrowserFragment.this.refreshLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * The base implementation forwards to the String overload below, so that scheme handling
         * applies on both paths.
         */
        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }

        /**
         * A link not starting with "http", such as "tel:123", is handed to another app with
         * ACTION_VIEW, and true keeps WebView from loading it. If no app handles it, startActivity
         * throws, and the catch returns false so WebView tries to load it itself.
         */
        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url == null) {
                return false;
            }
            try {
                Logger.debug("browser_url:" + url);
                if (!url.startsWith("http")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    webView.getContext().startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        /**
         * The base implementation passes main-frame errors to the four-argument overload above,
         * which decides about the refresh panel.
         */
        @Override // android.webkit.WebViewClient
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }
    }

    /**
     * At 100 the bar hides; any other value shows it again if hidden. So 30 shows the bar at 30,
     * 100 hides it, and the next page's 10 brings it back.
     */
    private void updateProgress(int newProgress) {
        if (newProgress == 100) {
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        if (this.progressBar.getVisibility() == View.GONE) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        this.progressBar.setProgress(newProgress);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (this.uploadMessage == null) {
                return;
            }
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            } else {
                uri = null;
            }
            if (uri == null) {
                this.uploadMessage.onReceiveValue(null);
                this.uploadMessage = null;
                return;
            }
            String filePathFromUri = getFilePathFromUri(getActivity(), uri);
            if (TextUtils.isEmpty(filePathFromUri)) {
                this.uploadMessage.onReceiveValue(null);
                this.uploadMessage = null;
                return;
            }
            Uri fromFile = Uri.fromFile(new File(filePathFromUri));
            // On Lollipop and later the page expects an array, matching onShowFileChooser; older
            // versions get a single Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.uploadMessage.onReceiveValue(new Uri[]{fromFile});
            } else {
                this.uploadMessage.onReceiveValue(fromFile);
            }

            this.uploadMessage = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnBack) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
                return;
            } else {
                handleBack();
                return;
            }
        }
        if (id == R.id.btnMenu) {
            // Shares the raw argument URL, not this.url, so the default URL set in setupWebView is
            // never shared.
            ShareDialog.newInstance(getArguments().getString("key_browser")).show(getFragmentManager(), "ShareDialog");
        } else if (id == R.id.btnClose) {
            getFragmentManager().popBackStackImmediate();
        } else if (id == R.id.btnRefresh && !TextUtils.isEmpty(this.url)) {
            if (this.isYoudaoBrowser) {
                postFeedbackRequest();
            } else {
                this.webView.loadUrl(this.url);
            }
            loadBannerAd();
        }
    }

    /**
     * Resolves three kinds of document uri, plain content uris and file uris; anything else,
     * including a non-primary storage volume, returns null. For a storage id
     * "primary:Download/a.pdf" the result is the external storage directory plus
     * "/Download/a.pdf".
     */
    @SuppressLint("WrongConstant")
    public static String getFilePathFromUri(final Context context, final Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // A numeric downloads document id is looked up in the public downloads; any other id,
                // such as "msf:12" or "raw:/path", is looked up on the document itself.
                String id = DocumentsContract.getDocumentId(uri);
                return getDataColumn(context, TextUtils.isDigitsOnly(id) ? ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue()) : uri, null, null);
            } else if (isMediaDocument(uri)) {
                // A media id such as "image:42" picks the images table and queries "_id=?" with
                // "42"; "video" and "audio" pick their own tables.
                String[] mediaSplit = DocumentsContract.getDocumentId(uri).split(":");
                String mediaType = mediaSplit[0];
                Uri contentUri = "image".equals(mediaType) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : "video".equals(mediaType) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : "audio".equals(mediaType) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
                return getDataColumn(context, contentUri, "_id=?", new String[]{mediaSplit[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content uri is asked for its "_data" column directly.
            return getDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                // A file uri already carries the path.
                return uri.getPath();
            }
        }
        return null;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Returns the "_data" column of the first matching row, or null when the cursor is null or
     * empty or has no such column. The cursor is closed on every path, and exceptions are rethrown.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            // Only the "_data" column is asked for, with the caller's selection applied.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("_data");
                // getColumnIndex gives -1 when the provider lacks the column, hence the guard.
                String string = column < 0 ? null : cursor.getString(column);
                cursor.close();
                return string;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            // Rethrowing Throwable needs no throws clause because the try block throws no checked
            // exceptions.
            throw throwable;
        }
    }

    /**
     * Matches two fixed dictionary-site prefixes; an empty or null URL never matches. The result
     * hides the share menu and enables the popup script.
     */
    private boolean isDictUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("https://hcapi.dict.cn/") || url.startsWith("http://m.dict.cn/"));
    }

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Set before the views are built so later code can use the host activity.
        this.activityContext = getActivity();
        View rootView = getRootView(viewGroup, R.layout.fragment_browser);
        setupWebView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            this.webView.removeAllViews();
            this.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Finds this process's name by matching its pid in the running process list; returns null for
     * a null context or when no entry matches.
     */
    private String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (runningAppProcessInfo.pid == android.os.Process.myPid()) {
                return runningAppProcessInfo.processName;
            }
        }
        return null;
    }

    @SuppressLint("JavascriptInterface")
    public void setupWebView(View view) {
        this.refreshButton = findViewById(R.id.btnRefresh);
        this.refreshButton.setOnClickListener(this);
        this.refreshLayout = findViewById(R.id.refreshLayout);
        this.closeButton = findViewById(R.id.btnClose);
        this.closeButton.setOnClickListener(this);
        this.progressBar = findViewById(R.id.progressBar);
        this.webView = findViewById(R.id.webView1);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnMenu).setOnClickListener(this);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // On Pie and later, WebView does not allow one data directory for several processes, so a
        // process whose name differs from the package gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String currentProcessName = getCurrentProcessName(getActivity());
            String packageName = getActivity().getPackageName();
            if (!packageName.equals(currentProcessName)) {
                WebView.setDataDirectorySuffix(currentProcessName);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(false);
        this.webView.setWebViewClient(new BrowserViewClient());
        this.webView.setWebChromeClient(new BrowserChromeClient());
        loadBannerAd();
        this.url = getArguments().getString("key_browser");
        this.isYoudaoBrowser = getArguments().getBoolean("key_is_youdao_browser");
        // Checked on the raw argument, before the default URL is filled in.
        if (isDictUrl(this.url)) {
            findViewById(R.id.btnMenu).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(this.url)) {
            this.url = "http://app.wordbook.example";
        }
        if (!this.isYoudaoBrowser) {
            this.webView.loadUrl(this.url);
        } else {
            postFeedbackRequest();
        }
    }

    /**
     * Goes back in page history and reveals the close button so the whole page can be left in one
     * tap; with no history it pops the fragment.
     */
    public void handleBack() {
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            this.closeButton.setVisibility(View.VISIBLE);
            return;
        }
        getFragmentManager().popBackStackImmediate();
    }

    /**
     * Runs only on dictionary pages. The first loadUrl defines startHide and the second calls it;
     * the script uses the page's jQuery "$" to remove div.pop elements and zero the container's
     * bottom padding. Exceptions are printed, not thrown.
     */
    private void hidePopupAds(WebView webView, String url) {
        try {
            if (!isDictUrl(url)) {
                return;
            }
            webView.loadUrl("javascript:function startHide() {$(\"div\").remove(\".pop\");$(\".container\").css(\"padding-bottom\",\"0px\");}");
            webView.loadUrl("javascript:startHide();");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
