/*
 * Shows a web page in a dialog: the page's URL is the tag the dialog is shown under, the "title"
 * argument heads it, and the "hideClose" argument hides its close button. Type says who opened
 * it (2 the login agreement links, 3 the user centre's red packet).
 */
package com.fendatro.sdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fendatro.sdk.utils.RUtils;

public class WebViewDialog extends BaseDialogFragment {
    private int type;

    public void Type(int type) {
        this.type = type;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_webview";
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        TextView title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_webview_title"));
        View close = view.findViewById(RUtils.addRInfo("id", "fendatro_webview_close"));
        if (bundle != null) {
            title.setText(bundle.getString("title", ""));
            if (bundle.getBoolean("hideClose")) close.setVisibility(View.GONE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        WebView webView = (WebView) view.findViewById(RUtils.addRInfo("id", "fendatro_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getTag());
    }
}
