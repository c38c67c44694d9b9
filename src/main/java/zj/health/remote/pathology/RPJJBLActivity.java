/*
 * Collects a refusal reason for one case and submits it. The submit button rejects an empty reason
 * with a toast; otherwise it sends api.bl.top.case.refuse with case_id and reason_refuse. The
 * listener passes the ret_info text to getData, which returns to RemotePathologyActivity on the
 * expected success message, or shows a failure toast and stays so the user can retry.
 */
package zj.health.remote.pathology;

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

public class RPJJBLActivity extends Activity {

    private EditText text_jjbl;
    private Button btn_tijiao;
    /**
     * Read from the "case_id" extra of the starting intent.
     */
    private String case_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fjzl_bl_jjbl);
        text_jjbl = (EditText) findViewById(R.id.text_jjly);
        btn_tijiao = (Button) findViewById(R.id.btn_tijiao);

        case_id = getIntent().getStringExtra("case_id");

        btn_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String jjbl = text_jjbl.getText().toString();

                // Only an exactly empty string is rejected; text made only of spaces is sent.
                if (jjbl.equals("")) {
                    Toast.makeText(RPJJBLActivity.this, "请填写拒绝理由", Toast
                            .LENGTH_SHORT).show();
                } else {

                    final Bundle bundle = new Bundle();
                    // The request parameters are case_id and the reason typed.
                    bundle.putString("case_id", case_id);
                    bundle.putString("reason_refuse", jjbl);
                    TaskListener<String> listener = new TaskListener<String>() {
                        @Override
                        public void doThis(String model) {
                            getData(model);
                        }

                        @Override
                        public String makeNewObj(JSONObject json) {
                            // The result is the ret_info text, compared in getData.
                            return json.optString("ret_info");
                        }
                    };

                    NormalTask<String> task = new NormalTask<>(Constants
                            .getPathologyUrl(), "api.bl.top.case.refuse", RPJJBLActivity.this, listener);
                    task.startNew(bundle);
                }

            }
        });
    }

    /**
     * Success is decided by an exact match on the server's message text; any other text, including
     * the empty string optString gives for a missing ret_info, keeps the user here.
     */
    public void getData(String result) {
        if (result.equals("成功拒绝病例申请")) {
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            Intent mIntent = new Intent();
            mIntent.setClass(this, RemotePathologyActivity.class);
            startActivity(mIntent);
            // Finishing removes this form, so back does not return to a refusal already sent.
            this.finish();
        } else {
            Toast.makeText(this, "报告提交失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
