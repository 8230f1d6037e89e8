/*
 * Shows a web page in a dialog, using the given url and title, with size factors of 0.75 and 0.80.
 * The content container stays invisible behind a progress dialog until the WebView reports that
 * the page has finished loading. When the dialog stops, the WebView is destroyed and detached from
 * its parent.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alsalin.sdk.ui.base.BaseDialog;

public class HqUserProtocolDialog extends BaseDialog {

    private String url;
    private WebView webView;
    private String title;

    public HqUserProtocolDialog(Context context, String url, String title) {
        // No result listener is given, since the dialog only displays content.
        super(context, null);
        this.url = url;
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSizeDialog(0.75f, 0.80f);
    }

    @Override
    public void initView() {
        setContentViewByName("hq_s_dialog_userprotocol");
        setTitleClick(title);
        // This progress dialog is hidden only in onPageFinished; a page that never finishes leaves
        // it showing.
        showProgressDialogNoOnTouchOutside();

        final LinearLayout linearLayout = findViewByName("hq_s_user_webView");
        // INVISIBLE rather than GONE keeps the container's layout space while the page loads.
        linearLayout.setVisibility(View.INVISIBLE);

        webView = findViewByName("upActivityView");
        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                linearLayout.setVisibility(View.VISIBLE);
                hideProgressDialog();
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onStop() {
        webView.destroy();
        // The instanceof check also skips a null parent, so removal happens only when the WebView
        // is still attached to a ViewGroup.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        super.onStop();
    }
}
