/*
 * Shows a web page inside an ad fragment. A factory puts the URL in the arguments, and
 * onCreateView inflates the layout and calls initViews, which sets up the WebView, loads the URL
 * and shows an error panel when there is no network. The chrome client sends page progress to the
 * progress bar and page titles to the header. Back walks WebView history before popping the
 * fragment, close pops it at once, and retry reloads the stored URL. The WebView is destroyed in
 * onDestroy.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.view.ErrorLayout;
import com.umeng.share.ShareDialog;

public class BrowserFragmentPro extends AdFragment implements View.OnClickListener, ErrorLayout.RetryListener {
    /**
     * The URL goes into the arguments under key_browser for initViews to read; a fragment made
     * with the plain constructor has no arguments, so getArguments() there returns null.
     */
    public static BrowserFragmentPro newInstance(String url) {
        BrowserFragmentPro f = new BrowserFragmentPro();
        Bundle args = new Bundle();
        args.putString("key_browser", url);
        f.setArguments(args);
        return f;
    }

    public static BrowserFragmentPro newInstanceYouDao(String url,boolean isYoudaoBrowser) {
        BrowserFragmentPro f = new BrowserFragmentPro();
        Bundle args = new Bundle();
        args.putString("key_browser", url);
        args.putBoolean("key_is_youdao_browser",isYoudaoBrowser);
        f.setArguments(args);
        return f;
    }


    /**
     * A value of 100 means the page has finished, so the bar is hidden and loadDefaultAd runs; any
     * other value, for example 40, shows the bar again if hidden and sets it to 40.
     */
    private void updateProgress(int newProgress) {
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
            loadDefaultAd();
        } else {
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    public void initViews(View rootView) {
        errorLayout = findViewById(R.id.errorLayout);
        errorLayout.setRetryListener(this);
        closeButton= findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView1);

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnMenu).setOnClickListener(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        int sysVersion = Build.VERSION.SDK_INT;
        // setMixedContentMode exists only from API 21; compatibility mode lets a secure page load
        // some insecure subresources instead of blocking all of them.
        if (sysVersion >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // API 17 guard; false lets page media start without a user tap.
        if(sysVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows off, links that ask for a new window load in this same WebView.
        webView.getSettings().setSupportMultipleWindows(false);

        // WebView肯定打开页面。在重定向的回调方法中不必再指定打开方式。
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                updateProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the header and the title passed to the share dialog
                // keep the last non-empty title.
                if (!TextUtils.isEmpty(title)) {
                    BrowserFragmentPro.this.title=title;
                    findTypedViewById(R.id.tvTitle, TextView.class).setText(title);
                }
            }
        });

        url = getArguments().getString("key_browser");
        // A missing or empty URL falls back to a fixed default page.
        if (TextUtils.isEmpty(url)) {
            url = "http://m.neihanshequ.com/?skip_guidence=1";
        }
        webView.loadUrl(url);

        // The load above is still attempted when offline; the error panel is shown over it, and
        // onRetry reloads url once the network returns.
        boolean isNetworkAvailable=DeviceUtil.isNetworkAvailable(getActivity().getApplicationContext());
        if (!isNetworkAvailable) {
            errorLayout.setErrorVisible(true);
            errorLayout.setErrorMessage("请检查您的网络连接，然后重试!");
        }
    }

    public void goBackOrPop() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            // After stepping back there is history to leave, so the close button is shown to let
            // the user exit the fragment in one tap.
            closeButton.setVisibility(View.VISIBLE);
        } else getFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onRetry() {
        boolean isNetworkAvailable=DeviceUtil.isNetworkAvailable(getActivity().getApplicationContext());
        if (!isNetworkAvailable) {
            errorLayout.setErrorVisible(true);
            errorLayout.setErrorMessage("请检查您的网络连接，然后重试!");
        } else {
            errorLayout.setErrorVisible(false);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                goBackOrPop();
                break;
            case R.id.btnMenu:
                // Shares the URL from the arguments, not the fallback page, together with the
                // latest page title.
                ShareDialog dialog=ShareDialog.newInstance(getArguments().getString("key_browser"));
                dialog.setArticleTitle(title);
                dialog.show(getFragmentManager(), "ShareDialog");
                break;
            case R.id.btnClose:
                getFragmentManager().popBackStackImmediate();
                break;

            default:
                break;
        }
    }


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before initViews so that its view lookups find the views.
        context = getActivity();
        View rootView = getRootView(container, R.layout.fragment_browser2);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView created the WebView;
        // destroying it frees the page's resources.
        if (webView != null)
            webView.destroy();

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
     * Shared state: title is set by the chrome client and read by the share dialog, and url is set
     * in initViews and reused by onRetry.
     */
    public Context context;
    public WebView webView;
    public ProgressBar progressBar;
    public ImageButton closeButton;
    public ErrorLayout errorLayout;
    public String title;
    public String url;


    private void hideAds(WebView webView,String url) {
        try {
            if (isDictUrl(url)) {
                webView.loadUrl("javascript:function startHide() {$(\"div\").remove(\".mys-content\");$(\"iframe\").remove(\".google_ads_frame1\");$(\"ins\").remove(\"#adsbygoogle\");}");
                webView.loadUrl("javascript:startHide();");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean isDictUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("https://m.dict.cn/");
    }
}
