/*
 * Shows a page in a WebView with JavaScript on, under a header whose text comes from the "title"
 * extra; the "url" extra is loaded.
 */
package com.lanrelor.tencent.im.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.ui.TemplateTitle;

/**
 * 网页：标题 title，地址 url
 */
public class WebClientActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_client);
        TemplateTitle header = (TemplateTitle) findViewById(R.id.header);
        header.setTitleText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // The URL comes straight from the "url" extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
