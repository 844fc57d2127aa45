/*
 * A full-screen page showing a WebView that loads the "url" extra, with JavaScript on and links
 * kept inside the view.
 */
package com.fendatro.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CommonWebActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code, so the activity uses no layout file. It is destroyed in
        // onDestroy.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading in this view instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // With no "url" extra the page stays blank.
        if (url != null)
            webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history. The activity closes only when there is
        // no earlier page.
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, so the view's resources are released while the
        // activity is still valid.
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }
}
