/*
 * Shows a web page passed in the "url" extra, with a progress bar and a title bar. The base
 * onCreate binds the views and then calls initAllMembersView. That method configures WebSettings
 * and installs the clients before it loads either the URL or a bundled error page. Network images
 * stay blocked until a page finishes loading. The back key and the back image both step through
 * page history before the activity closes.
 */
package com.weltevik.wtv.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.weltevik.wtv.R;
import com.weltevik.wtv.ui.view.WebViewTitleBarView;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;

/**
 * 加载网页的页面
 */

public class WebViewActivity extends BaseFragmentActivity {

    /**
     * These three fields are filled by the generated ViewBinder and set to null again on unbind,
     * which is why the callbacks check them for null.
     */
    @Bind(R.id.title_bar)
    WebViewTitleBarView titleBar;
    @Bind(R.id.web_progressbar)
    ProgressBar webProgressbar;
    @Bind(R.id.webview)
    WebView webView;


    /**
     * getStringExtra returns null when the extra is missing, so this may become null.
     * TextUtils.isEmpty treats that the same as "".
     */
    String urlPath = "";            //  网页的地址
    String serviceCode = "";

    /**
     * Set in initWebSettings and read again in onPageFinished to unblock images.
     */
    WebSettings webSettings;         //  获取设置

    @Override
    public int getContentViewId() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        AppUtil.setTransparentStatusTitle(this);
         AppUtil.setTransparentStatusTitleH(titleBar, context, 0);
        // 获取访问网址
        Intent intent = getIntent();
        if (intent != null) {
            // Only the "url" extra is read. Other extras are ignored.
            urlPath = intent.getStringExtra("url");
        }
        // Settings and clients are installed before the first loadUrl so that they apply to that
        // load.
        initWebSettings();
        initListener();
        // The bundled error page is shown when there is no network or when the URL is null or
        // empty.
        if (AppUtil.isNetworkAvailable(context) && !TextUtils.isEmpty(urlPath)) {
            webView.loadUrl(urlPath);
        } else {
            // 加载错误页面连接
            webView.loadUrl("file:///android_asset/error/error.html");
        }
    }

    private void initListener() {

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (webProgressbar != null) {
                    webProgressbar.setProgress(newProgress);
                    // Any value below 100 keeps the bar visible; for example 40 shows it at 40
                    // percent, and 100 hides it.
                    if (newProgress != 100) {
                        webProgressbar.setVisibility(View.VISIBLE);
                    } else {
                        webProgressbar.setVisibility(View.GONE);
                    }
                }
            }

        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webSettings != null) {
                    // Undoes the image blocking set in initWebSettings, so images load only after
                    // the page text is done.
                    webSettings.setBlockNetworkImage(false);             //解决图片不显示
                }
                if (titleBar != null) {
                    titleBar.setTitleText(view.getTitle());
                }
                // The cancel view is shown once there is history. Nothing here hides it again.
                if (webView != null && webView.canGoBack()) {
                    titleBar.showLeftCancelView(View.VISIBLE);
                }
            }

            // This overload is only called on API 23 and later. Older devices do not reach this
            // error handling.
            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (webView != null) {
                    Log.e("tag", request.getUrl() + "      ========================      " + error.getErrorCode() + "================" + error.getDescription());
                    // A load error of the page itself replaces it with the bundled error page; a
                    // failed image or script leaves the page as it is.
                    if (request.isForMainFrame()) {
                        webView.loadUrl("file:///android_asset/error/error.html");
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the load, so links with any scheme other than http or
                // https, such as tel:, do nothing. Returning false lets the WebView load web links
                // itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back in page history while there is one; other keys, and back
        // with no history left, are passed on.
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onPause() {
        // Pauses the WebView's own processing, such as timers and media, before the activity's
        // pause and analytics call.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes the WebView so that the pause in onPause is balanced.
        webView.onResume();
        super.onResume();
    }

    private void initWebSettings() {
        webSettings = webView.getSettings();
        webView.setBackgroundColor(Color.parseColor("#f3f3f3"));             // 设置页面背景颜色
        // Text is fixed at 100 percent, so font scaling set in the system does not resize page
        // text.
        webSettings.setTextZoom(100);                    // 设置文本字体大小
        webSettings.setJavaScriptEnabled(true);                     // 激活javascript功能
        webSettings.setAppCacheEnabled(true);                       // 设置应用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);                // 设置缓存模式
        // Set back to false in onPageFinished.
        webSettings.setBlockNetworkImage(true);                     // 暂时隐藏图片，页面加载完成后再显示
        DisplayMetrics metrics = getResources().getDisplayMetrics();                //  获取屏幕密度
        int mDensity = metrics.densityDpi;
        // MEDIUM is the fallback. For example, 120 dpi gives CLOSE, 240 dpi gives FAR, and 320 or
        // 480 dpi match no case and keep MEDIUM.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (mDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            default:
                break;

        }
        webSettings.setDefaultZoom(zoomDensity);                                    // 按屏幕密度设置默认缩放
        // Together with the wide viewport and overview mode below, this fits the page to the
        // screen width instead of showing it at desktop width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * Called through the debounced listener set up by the ViewBinder.
     */
    @OnClick({R.id.back_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_image:
                // Same rule as the back key: go back in history first, and close the activity
                // only when no history remains.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }
}
