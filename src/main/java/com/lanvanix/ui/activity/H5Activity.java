package com.lanvanix.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;

/**
 * Shows the "url" extra in a WebView. A url whose scheme is not http(s), such as alipays://, goes to
 * the system, and with the "close" extra this page finishes after handing it over. "view_file"
 * fits a document page to the screen with zoom.
 */
public class H5Activity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    private boolean close;

    @Override
    protected int getLayout() {
        return R.layout.activity_h5;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        close = getIntent().getBooleanExtra("close", false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (getIntent().getBooleanExtra("view_file", false)) {
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setBuiltInZoomControls(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openOutside(url);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (!openOutside(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Hands a non-http url to the system; returns whether it did.
     */
    private boolean openOutside(String url) {
        if (url.startsWith("http")) return false;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showToast("未安装相应的应用");
        }
        if (close) finish();
        return true;
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
