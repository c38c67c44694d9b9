/*
 * Collects a reason for refusing a case and sends it, together with the case_id extra, to the
 * refuse endpoint. An empty reason is stopped with a toast; otherwise getData compares the
 * returned ret_info text with the success message and, on a match, returns to RemoteImageActivity,
 * while any other reply shows a failure toast.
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
import zj.health.remote.base.net.NormalTask;
import zj.health.remote.base.net.TaskListener;

public class YXJJBLActivity extends Activity {
	private Button btn_tijiao;
	private EditText text_jjbl;
	private String case_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fjzl_yx_jjbl);
		text_jjbl = (EditText) findViewById(R.id.text_jjly);
		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		
		case_id = getIntent().getStringExtra("case_id");
		btn_tijiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String reason_refuse = text_jjbl.getText().toString();
				// Only an exactly empty entry is refused; text made only of spaces is sent as it
				// is.
				if(reason_refuse.equals("")){
					Toast.makeText(YXJJBLActivity.this, "请填写拒绝理由", Toast.LENGTH_SHORT).show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("case_id", case_id);
					bundle.putString("reason_refuse", reason_refuse);
					new NormalTask<String>(Constants.getImageUrl(), "api.pacs.top.case.refuse",YXJJBLActivity.this, new TaskListener<String>() {

						@Override
						public void doThis(String model) {
							getData(model);
						}

						@Override
						public String makeNewObj(JSONObject json) {
							// The result is the ret_info text, compared in getData.
							return json.optString("ret_info");
						}
					}).startNew(bundle);
				}
			}
		});	
	}
	
	//处理拒绝病例的结果
	public void getData(String message) {
		
		// Success is recognised only by an exact text match; any other reply, including an empty
		// one, counts as failure and keeps the screen open for another try.
		if(message.equals("成功拒绝病例申请")){
			Toast.makeText(YXJJBLActivity.this, message, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(this, RemoteImageActivity.class);
			startActivity(intent);
			this.finish();
		}else{
			Toast.makeText(YXJJBLActivity.this, "报告提交失败，请重试",Toast.LENGTH_SHORT).show();		
		}
	}
}
