/*
 * Screen where a doctor writes a consultation report and confirms it with an SMS code. One button
 * posts the stored token, phone and union id to /Doctor/SendCode and, when ret_code is 0, starts
 * the timer tied to that button. The other posts the typed code and report, with the intent's id
 * and ar_id, to /Doctor/FillReport. Both replies are reduced to ret_code as text and sent to
 * getData2 or getData, which show the outcome in a toast. Nothing stops submit being pressed
 * before a code is requested.
 */
package zj.health.remote.consult;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.json.JSONObject;

import zj.health.remote.R;
import zj.health.remote.base.Constants;
import zj.health.remote.base.FJZL_AppConfig;
import zj.health.remote.base.net.NormalTask;
import zj.health.remote.base.net.TaskListener;
import zj.health.remote.base.util.CountDownTimerUtils;

/**
 * 功能：远程会诊----填写报告
 */
public class YCHZXBGActivity extends Activity {

    private static final int TAKE_PICTURE = 1;
    private static final int CHOOSE_PHOTO = 2;
    private static final int DELETE_PHOTO = 3;
    private ImageView paizhao;
    Context context;
    CountDownTimerUtils cdtu;
    private static Dialog photo_add_dialog;
    private Button btn_hqyzm, btn_tijiao, btn_recognition;
    private EditText fjzl_bl_yzm, tv_diagnosis;
    String diagnosis;
    //传过来的id
    private String id, ar_id;
    private String phone;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fjzl_hz_xbg);
        context = this;
        tv_diagnosis = findViewById(R.id.diagnosis);
        fjzl_bl_yzm = findViewById(R.id.fjzl_bl_yzm);
        btn_hqyzm = findViewById(R.id.btn_hqyzm);
        // The timer is bound to the code button with 60 * 1000 = 60000 and 1000, and is started
        // only in getData2.
        cdtu = new CountDownTimerUtils(btn_hqyzm, 60 * 1000, 1000);
        btn_tijiao = findViewById(R.id.btn_tijiao);
        btn_recognition = findViewById(R.id.audio_recognition);
        Intent intent = getIntent();
        // Both values come from the caller's extras and are null if absent; they go into the
        // submit bundle unchanged.
        id = intent.getStringExtra("id");
        ar_id = intent.getStringExtra("ar_id");
        // Phone is read once when the screen is created, so a later change to FJZL_AppConfig.Phone
        // is not picked up by either request.
        phone = FJZL_AppConfig.Phone;
        // 获取验证码的请求
        btn_hqyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("token", FJZL_AppConfig.Token);
                bundle.putString("phone", phone);
                bundle.putString("unionid", FJZL_AppConfig.union_id);
                new NormalTask<String>(Constants.getConsultUrl() + "/Doctor/SendCode", "", YCHZXBGActivity.this, new TaskListener<String>() {
                    @Override
                    public void doThis(String newData) {
                        getData2(newData);
                    }

                    @Override
                    public String makeNewObj(JSONObject jsonObject) {
                        // optInt returns 0 when ret_code is missing or not numeric, so a reply of
                        // {} becomes "0" and is treated as success.
                        return jsonObject.optInt("ret_code") + "";
                    }
                }).startNew(bundle);
            }
        });
        // 填写报告的请求
        btn_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both texts are read at click time with no empty check, so blank fields are sent
                // as "".
                String code = fjzl_bl_yzm.getText().toString();
                String report = tv_diagnosis.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("ar_id", ar_id);
                bundle.putString("code", code);
                bundle.putString("phone", phone);
                bundle.putString("report", report);
                bundle.putString("token", FJZL_AppConfig.Token);
                new NormalTask<String>(Constants.getConsultUrl() + "/Doctor/FillReport", "", YCHZXBGActivity.this, new TaskListener<String>() {
                    @Override
                    public void doThis(String newData) {
                        getData(newData);
                    }

                    @Override
                    public String makeNewObj(JSONObject jsonObject) {
                        return jsonObject.optInt("ret_code") + "";
                    }
                }).startNew(bundle);
            }
        });
    }

    //填写报告的请求 回调函数
    public void getData(String data) {
        // Only "0" counts as success; any other code, for example "1", shows the failure toast and
        // leaves the form as typed.
        if (data.equals("0")) {
            Toast.makeText(YCHZXBGActivity.this, "报告提交成功", Toast.LENGTH_SHORT).show();
            // RemoteConsultationActivity is started before finish, so Back does not return to the
            // submitted form.
            startActivity(new Intent(YCHZXBGActivity.this, RemoteConsultationActivity.class));
            finish();
        } else {
            Toast.makeText(YCHZXBGActivity.this, "报告提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }


    //获取验证码的请求 回调函数
    public void getData2(String data) {
        if (data.equals("0")) {
            Toast.makeText(YCHZXBGActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
            // The timer starts only after the server confirms the code was sent, not when the
            // button is tapped.
            cdtu.start();
        } else {
            Toast.makeText(YCHZXBGActivity.this, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

}
