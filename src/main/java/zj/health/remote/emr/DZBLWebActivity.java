/*
 * Opens the URL from the "pacs_url" extra. Files whose final dot-suffix is one of eight office,
 * text or archive types are handed to another app. Anything else loads in a WebView set up for
 * zoom, fit-to-width and JavaScript, and the attached client keeps link clicks inside that same
 * WebView.
 */
package zj.health.remote.emr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import zj.health.remote.R;

/**
 * 电子病理，医嘱，切片  的web
 */
public class DZBLWebActivity extends Activity {
	private WebView web_qiepian;
	private String slide_url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fjzl_dzblweb);
		
		web_qiepian = (WebView) findViewById(R.id.web_qiepian);
		//设置可以支持缩放
		web_qiepian.getSettings().setSupportZoom(true);
		web_qiepian.getSettings().setBuiltInZoomControls(true);
		web_qiepian.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_qiepian.getSettings().setUseWideViewPort(true);
		//内容缩放至屏幕宽度
		web_qiepian.getSettings().setLoadWithOverviewMode(true);
		// 移除系统注入的JS接口
		web_qiepian.removeJavascriptInterface("searchBoxJavaBridge_");
		web_qiepian.removeJavascriptInterface("accessibilityTraversal");
		web_qiepian.removeJavascriptInterface("accessibility");
		web_qiepian.getSettings().setJavaScriptEnabled(true);
		
		slide_url = getIntent().getStringExtra("pacs_url");
		
		// The suffix is the text after the last dot, so ".../report.docx" gives "docx" and goes to
		// another app. A URL with no dot yields the whole string, which matches nothing and loads
		// in the WebView.
		String[] arr = slide_url.split("\\.");
		String houzhui = arr[arr.length - 1];
		// The comparison is case-sensitive, so "DOCX" or "Pdf" falls through to the WebView.
		if (houzhui.equals("doc") || houzhui.equals("xls") || houzhui.equals("ppt") || houzhui.equals("docx") || houzhui.equals("xlsx") || houzhui.equals("pptx") || houzhui.equals("txt") || houzhui.equals("zip")) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(slide_url);
			intent.setData(content_url);
			// Office, text and zip files go to another app through ACTION_VIEW, and this screen
			// closes. If no app handles the URI, a toast says so instead.
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有可打开此文件的应用", Toast.LENGTH_SHORT).show();
			}
			finish();
		} else {
			web_qiepian.loadUrl(slide_url);
		}
				
		//如果不设置WebViewClient，请求会跳转系统浏览器
		web_qiepian.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
	}

	public void getData() {
		
	}
}
