/*
 * Shows a pathology detail by copying four string extras from the launching intent (check_name,
 * check_time, check_result and check_conclusion) into matching text views. Nothing is fetched or
 * parsed.
 */
package zj.health.remote.emr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import zj.health.remote.R;

/**
 * 病理详情
 * 
 */
public class BLXQActivity extends Activity {
	TextView tv_check_name; // 检测名称
	TextView tv_check_time; // 检查时间
	TextView tv_check_result; // 检查结果
	TextView tv_check_conclusion; // 病理结论

	String check_name;
	String check_time;
	String check_result;
	String check_conclusion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fjzl_dzbl_blxq);

		tv_check_name = (TextView) findViewById(R.id.check_name);
		tv_check_time = (TextView) findViewById(R.id.check_time);
		tv_check_result = (TextView) findViewById(R.id.check_result);
		tv_check_conclusion = (TextView) findViewById(R.id.check_conclusion);

		// An extra missing from the intent comes back as null, and setText(null) shows an empty
		// field.
		Intent intent = getIntent();
		check_name = intent.getStringExtra("check_name");
		check_time = intent.getStringExtra("check_time");
		check_result = intent.getStringExtra("check_result");
		check_conclusion = intent.getStringExtra("check_conclusion");

		tv_check_name.setText(check_name);
		tv_check_time.setText(check_time);
		tv_check_result.setText(check_result);
		tv_check_conclusion.setText(check_conclusion);
	}
}
