/*
 * Lets a doctor file a report for one case: a verification code is requested first, then the
 * findings text, the opinion text and that code are sent together. Both buttons build a Bundle and
 * pass it to a NormalTask with a method name. Its listener turns the JSON reply into ret_code as a
 * string and routes it to getData2 for the code request or to getData for the submission. The
 * case_id comes from the launching intent and the doctor id is read once at creation, so both
 * requests carry the same pair.
 */
package zj.health.remote.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import zj.health.remote.R;
import zj.health.remote.base.Constants;
import zj.health.remote.base.FJZL_AppConfig;
import zj.health.remote.base.net.NormalTask;
import zj.health.remote.base.net.TaskListener;

public class YXXBGActivity extends Activity {
	private EditText gennerally_see;
	private EditText diagnosis;
	private EditText fjzl_bl_yzm;
	private String case_id;
	private Button btn_hqyzm;
	private Button btn_tijiao;
	private String doctorid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fjzl_yx_xbg);
		gennerally_see = (EditText) findViewById(R.id.gennerally_see);
		diagnosis = (EditText) findViewById(R.id.diagnosis);
		fjzl_bl_yzm = (EditText) findViewById(R.id.fjzl_bl_yzm);
		btn_hqyzm = (Button) findViewById(R.id.btn_hqyzm);
		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		case_id = getIntent().getStringExtra("case_id");
		btn_tijiao.setText("提交");

		// 获取验证码
		doctorid = FJZL_AppConfig.DoctorId;
		btn_hqyzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String Uri = Constants.getImageUrl();
				Bundle params = new Bundle();
				// The code request carries type "1"; the commit request sends no type.
				params.putString("type", "1");
				params.putString("case_id", case_id);
				params.putString("doctor_id", doctorid);
				NormalTask<String> task = new NormalTask<String>(Uri,
						"api.pacs.top.get.code", YXXBGActivity.this,
						new TaskListener<String>() {
							@Override
							public String makeNewObj(JSONObject obj) {
								// optInt yields 0 when ret_code is absent or not a number, so such
								// a reply reaches getData2 as "0".
								return obj.optInt("ret_code") + "";
							}

							@Override
							public void doThis(String model) {
								getData2(model);
							}
						});
				task.startNew(params);
			}
		});
		// 提交
		btn_tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String gennerally_see_text = gennerally_see.getText()
						.toString();
				String diagnosis_text = diagnosis.getText().toString();
				String yzm = fjzl_bl_yzm.getText().toString();
				// Checks run in the order code, findings, opinion; only the first empty field is
				// reported, and nothing is sent until all three hold text.
				if (yzm == null || yzm.equals("")) {
					Toast.makeText(YXXBGActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
				} else {
					if (gennerally_see_text == null
							|| gennerally_see_text.equals("")) {
						Toast.makeText(YXXBGActivity.this, "请填写镜下所见", Toast.LENGTH_SHORT).show();
					} else {
						if (diagnosis_text == null
								|| diagnosis_text.equals("")) {
							Toast.makeText(YXXBGActivity.this, "请填写专家意见", Toast.LENGTH_SHORT)
									.show();
						} else {
							String Uri = Constants.getImageUrl();
							Bundle params = new Bundle();
							params.putString("case_id", case_id);
							params.putString("doctor_id", doctorid);
							params.putString("diagnosis", diagnosis_text);
							params.putString("gennerally_see",
									gennerally_see_text);
							// The typed code travels under the key msg, and file_id is put as the
							// int 0 rather than as a string.
							params.putString("msg", yzm);
							params.putInt("file_id", 0);
							NormalTask<String> task = new NormalTask<String>(
									Uri, "api.pacs.top.case.report.commit",
									YXXBGActivity.this,
									new TaskListener<String>() {
										@Override
										public String makeNewObj(JSONObject obj) {
											return obj.optInt("ret_code") + "";
										}

										@Override
										public void doThis(String model) {
											getData(model);
										}
									});
							task.startNew(params);
						}
					}
				}

			}
		});

	}

	public void getData(String result) {
		// Only a ret_code of "0" counts as success; it then opens RemoteImageActivity without
		// finishing this activity.
		if (result.equals("0")) {
			Toast.makeText(YXXBGActivity.this, "报告提交成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(YXXBGActivity.this,
					RemoteImageActivity.class);
			startActivity(intent);
		} else {
			Toast.makeText(YXXBGActivity.this, "报告提交失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	public void getData2(String result) {
		// Any ret_code other than "0" is shown as a failed send, and the user may tap the button
		// again.
		if (result.equals("0")) {
			Toast.makeText(YXXBGActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(YXXBGActivity.this, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

}
