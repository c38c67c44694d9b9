/*
 * Shows the web page whose address arrives in the pacs_url intent extra, with JavaScript enabled
 * and followed links kept inside the same WebView.
 */
package zj.health.remote.image;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zj.health.remote.R;

public class YXSlideWebActivity extends Activity {
	private WebView web_qiepian;
	private String pacs_url;

	public void getData() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fjzl_yxslideweb);
		web_qiepian=(WebView)findViewById(R.id.web_qiepian);	
		pacs_url=getIntent().getStringExtra("pacs_url");
		// The three named JavaScript interfaces are removed before the first loadUrl call.
		web_qiepian.removeJavascriptInterface("searchBoxJavaBridge_");
		web_qiepian.removeJavascriptInterface("accessibilityTraversal");
		web_qiepian.removeJavascriptInterface("accessibility");
		web_qiepian.loadUrl(pacs_url);
		web_qiepian.setWebViewClient(new  WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
			}
			
		});
		web_qiepian.getSettings().setJavaScriptEnabled(true); 
	}

}
