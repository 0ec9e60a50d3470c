/*
 * Hosts a WebView that loads the "url" extra with JavaScript and DOM storage enabled. A non-empty
 * "title" extra fixes the bar title; otherwise each page's title replaces it as it loads. The
 * progress bar tracks loading and hides when done. Back steps through the page history before
 * leaving, and the WebView is destroyed with the activity.
 */
package com.app.chuanhuo.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.chuanhuo.R;

/**
 * 网页：extra "url"（含 file:///android_asset/ 页面），"title" 为空时显示网页标题
 */
public class WebActivity extends BaseBarActivity {
    private WebView web_view;
    private ProgressBar progress_web;
    /**
     * The "title" extra; while it is empty, page titles fill the bar instead.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        web_view = findViewById(R.id.web_view);
        progress_web = findViewById(R.id.progress_web);
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接继续在本页打开
        web_view.setWebViewClient(new WebViewClient());
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress_web.setProgress(newProgress);
                // The bar hides once progress reaches 100.
                progress_web.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    setTitleText(pageTitle);
                }
            }
        });
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when no earlier page
        // remains.
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        web_view.destroy();
        super.onDestroy();
    }
}
