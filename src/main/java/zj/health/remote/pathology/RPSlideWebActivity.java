/*
 * Opens the slide url passed as the slide_url extra in a WebView with JavaScript enabled, and
 * keeps every clicked link inside that same WebView.
 */
package zj.health.remote.pathology;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zj.health.remote.R;

public class RPSlideWebActivity extends Activity {
    private WebView web_qiepian;
    private String slide_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fjzl_blslideweb);
        web_qiepian = (WebView) findViewById(R.id.web_qiepian);
        // Remove the JavaScript interfaces the system WebView registers by default
        web_qiepian.removeJavascriptInterface("searchBoxJavaBridge_");
        web_qiepian.removeJavascriptInterface("accessibilityTraversal");
        web_qiepian.removeJavascriptInterface("accessibility");

        Intent intent = getIntent();
        slide_url = intent.getStringExtra("slide_url");
        web_qiepian.loadUrl(slide_url);
        web_qiepian.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        web_qiepian.getSettings().setJavaScriptEnabled(true);
    }
public void getData(){

}
}
