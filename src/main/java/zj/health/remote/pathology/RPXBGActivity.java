/*
 * Lets a doctor write the microscopic findings and the expert opinion for a case, and confirm them
 * with a verification code. The get-code button asks the server to send a code, and getData2
 * reports the result. On submit, the three fields are checked first, and then the flow branches on
 * the is_estimate extra. With "1", the text and code go to RPZLPJActivity for rating and this
 * screen closes; with "0", the report is committed directly and getData reports the outcome. Both
 * replies are reduced to the ret_code number as a string, where "0" means success.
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
import zj.health.remote.base.FJZL_AppConfig;
import zj.health.remote.base.net.NormalTask;
import zj.health.remote.base.net.TaskListener;

public class RPXBGActivity extends Activity {
    private EditText gennerally_see;
    private EditText diagnosis;
    private EditText fjzl_bl_yzm;
    private Button btn_hqyzm;
    private Button btn_tijiao;
    private String case_id;
    private String is_estimate;
    private String doctorid;
    /**
     * 语音识别
     */
    private Button btn_recognition;
    static final int REQUEST_AUDIO_PERMISSION=800;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fjzl_bl_xbg);
        gennerally_see=(EditText)findViewById(R.id.gennerally_see);
        diagnosis=(EditText)findViewById(R.id.diagnosis);
        fjzl_bl_yzm=(EditText)findViewById(R.id.fjzl_bl_yzm);
        btn_hqyzm=(Button)findViewById(R.id.btn_hqyzm);
        btn_tijiao=(Button)findViewById(R.id.btn_tijiao);
        btn_recognition=(Button)findViewById(R.id.audio_recognition);
        Intent intent=getIntent();
        case_id=intent.getStringExtra("case_id");
        is_estimate=intent.getStringExtra("is_estimate");
        // With "0" this screen sends the report itself, so the button gets the submit label;
        // otherwise the layout's own label stays.
        if(is_estimate.equals("0")) {
            btn_tijiao.setText("提交");
        }
        // The doctor id comes from the shared app config rather than the Intent, and both requests
        // send it.
        doctorid = FJZL_AppConfig.DoctorId;
        btn_hqyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("case_id", case_id);
                bundle.putString("doctor_id", doctorid);

                new NormalTask<String>(Constants.getPathologyUrl(), "api.bl.top.get.code", RPXBGActivity.this, new TaskListener<String>() {
                    @Override
                    public void doThis(String model) {
                        getData2(model);
                    }

                    @Override
                    public String makeNewObj(JSONObject obj) {
                        // A reply without ret_code gives 0 through optInt's default, which
                        // getData2 reports as success.
                        return obj.optInt("ret_code") + "";
                    }
                }).startNew(bundle);
            }
        });
        btn_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ggs=gennerally_see.getText().toString();
                String dgs=diagnosis.getText().toString();
                String yzm=fjzl_bl_yzm.getText().toString();

                // Checks run in the order code, findings, opinion, so only the first empty field
                // is reported and nothing is sent until all three are filled.
                if(yzm==null||yzm.equals("")){
                    Toast.makeText(RPXBGActivity.this,"请填写验证码",Toast.LENGTH_SHORT).show();
                }else if(ggs==null||ggs.equals("")){
                    Toast.makeText(RPXBGActivity.this,"请填写镜下所见",Toast.LENGTH_SHORT).show();
                }else if(dgs==null||dgs.equals("")){
                    Toast.makeText(RPXBGActivity.this,"请填写专家意见",Toast.LENGTH_SHORT).show();
                }else {

                    // "1" hands the commit to the rating screen; finish() removes this form, so
                    // Back does not return to it.
                    if (is_estimate.equals("1")) {
                        Intent intent = new Intent();
                        intent.setClass(RPXBGActivity.this, RPZLPJActivity.class);
                        intent.putExtra("case_id", case_id);
                        intent.putExtra("gennerally_see", ggs);
                        intent.putExtra("diagnosis", dgs);
                        intent.putExtra("fjzl_bl_yzm", yzm);
                        startActivity(intent);
                        finish();
                    } else if(is_estimate.equals("0")){
                        Bundle bundle = new Bundle();
                        bundle.putString("case_id", case_id);
                        bundle.putString("doctor_id", doctorid);
                        bundle.putString("gennerally_see", ggs);
                        bundle.putString("diagnosis", dgs);
                        bundle.putString("msg", yzm);
                        // file_id is always sent as 0; RPZLPJActivity sends these same fields plus
                        // the two ratings and the comments.
                        bundle.putInt("file_id", 0);

                        new NormalTask<String>(Constants.getPathologyUrl(), "api.bl.top.case.report.commit", RPXBGActivity.this, new TaskListener<String>() {
                            @Override
                            public void doThis(String model) {
                                getData(model);
                            }

                            @Override
                            public String makeNewObj(JSONObject obj) {
                                return obj.optInt("ret_code") + "";
                            }
                        }).startNew(bundle);
                    }
                }
            }
        });
    }

    //返回数据
    public void getData(String bgresult) {
        // Only "0" counts as success and opens RemotePathologyActivity; on any other code the user
        // stays on the filled form and can submit again.
        if (bgresult.equals("0")) {
            Toast.makeText(RPXBGActivity.this, "报告提交成功", Toast.LENGTH_SHORT).show();
            Intent intent_bgqueren = new Intent();
            intent_bgqueren.setClass(RPXBGActivity.this, RemotePathologyActivity.class);
            startActivity(intent_bgqueren);
        } else {
            Toast.makeText(RPXBGActivity.this, "报告提交失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    //返回数据
    public void getData2(String yzmresult) {
        if (yzmresult.equals("0")) {
            Toast.makeText(RPXBGActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(RPXBGActivity.this, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }


}
