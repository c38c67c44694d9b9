/*
 * Shows an operation detail. The "time" extra fills the date view, and the "url" extra is rendered
 * by WebView.loadData as inline HTML content rather than loaded as an address.
 */
package zj.health.remote.emr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import zj.health.remote.R;

/**
 * 手术详情
 * 
 */
public class SSXQActivity extends Activity {
	TextView tv_time;//日期
	WebView webView;//手术内容
	
	String time;
	String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fjzl_dzbl_ssxq);
		
		tv_time = (TextView) findViewById(R.id.time);
		webView = (WebView) findViewById(R.id.webView);
		
		Intent intent = getIntent();
		time = intent.getStringExtra("time");
		url = intent.getStringExtra("url");

		tv_time.setText(time);
		webView.loadData(url, "text/html; charset=UTF-8", null);
	}
}
