/*
 * Second step of submitting a report when a rating is required. It receives the case id, findings,
 * opinion and verification code from RPXBGActivity. The doctor then picks a slide-quality rating
 * and a diagnosis rating from two spinners and may add comments. The submit handler turns the
 * chosen labels back into the numeric codes that RPReportDetailActivity turns into labels again.
 * It commits everything with api.bl.top.case.report.commit, and getData shows the outcome from the
 * ret_code string.
 */
package zj.health.remote.pathology;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zj.health.remote.R;
import zj.health.remote.base.Constants;
import zj.health.remote.base.FJZL_AppConfig;
import zj.health.remote.base.net.NormalTask;
import zj.health.remote.base.net.TaskListener;

public class RPZLPJActivity extends Activity {
    private String case_id;
    private String gennerally_see;
    private String diagnosis;
    private String fjzl_bl_yzm;
    private Button btn_tijiao;
    private Spinner spinner_slide_estimate;
    private Spinner spinner_diagnosis_estimate;
    private EditText edt_comments;
    /**
     * The order of these lists is the order the spinners show, and each label must equal one of
     * the strings tested in the submit handler to get a code.
     */
    private List<String> slide_estimates;
    private List<String> diagnosis_estimates;
    private ArrayAdapter<String> slide_estimate_adapter;
    private ArrayAdapter<String> diagnosis_estimate_adapter;
    private String doctorid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fjzl_bl_xbgg);
        spinner_slide_estimate=(Spinner)findViewById(R.id.spinner_slide_estimate);
        spinner_diagnosis_estimate=(Spinner)findViewById(R.id.spinner_diagnosis_estimate);
        edt_comments=(EditText)findViewById(R.id.comments);
        btn_tijiao=(Button)findViewById(R.id.btn_tijiao);

        //第一个下拉框
        slide_estimates=new ArrayList<String>();
        // The slide list offers five labels, coded "2" to "6" in list order on submit.
        slide_estimates.add("质量基本合格");
        slide_estimates.add("质量合格");
        slide_estimates.add("质量优秀");
        slide_estimates.add("质量不合格(设备)");
        slide_estimates.add("质量不合格(制片)");
        //第二个下拉框
        diagnosis_estimates=new ArrayList<String>();
        diagnosis_estimates.add("没有诊断");
        diagnosis_estimates.add("诊断不正确");
        diagnosis_estimates.add("诊断基本正确");
        diagnosis_estimates.add("诊断完全正确");
        diagnosis_estimates.add("诊断不明确");
        //适配器
        slide_estimate_adapter = new ArrayAdapter<String>(RPZLPJActivity.this, android.R.layout.simple_spinner_item, slide_estimates);
        diagnosis_estimate_adapter = new ArrayAdapter<String>(RPZLPJActivity.this, android.R.layout.simple_spinner_item, diagnosis_estimates);

        //设置样式
        slide_estimate_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        diagnosis_estimate_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        //加载适配器
        spinner_slide_estimate.setAdapter(slide_estimate_adapter);
        spinner_diagnosis_estimate.setAdapter(diagnosis_estimate_adapter);

        Intent intent=getIntent();
         case_id=intent.getStringExtra("case_id");
         gennerally_see=intent.getStringExtra("gennerally_see");
         diagnosis=intent.getStringExtra("diagnosis");
         fjzl_bl_yzm=intent.getStringExtra("fjzl_bl_yzm");

         // The doctor id comes from the shared config, as in RPXBGActivity.
         doctorid= FJZL_AppConfig.DoctorId;

        btn_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem returns the label string from the adapter list; without a user
                // choice it is the first entry, so a default submit sends "2" and "1".
                String slide_estimate_txt=(String)spinner_slide_estimate.getSelectedItem();
                String diagnosis_estimate_txt=(String)spinner_diagnosis_estimate.getSelectedItem();
                String slide_estimate=null;
                String diagnosis_estimate=null;
                // Each label maps to its code, so the third slide label becomes "4"; a label that
                // matches none leaves the code null, and the null is put into the bundle as it is.
                if(slide_estimate_txt.equals("质量基本合格")) {
                    slide_estimate="2";
                }else  if(slide_estimate_txt.equals("质量合格")) {
                    slide_estimate="3";
                }else if(slide_estimate_txt.equals("质量优秀")){
                    slide_estimate="4";
                }else if(slide_estimate_txt.equals("质量不合格(设备)")) {
                    slide_estimate="5";
                }else if(slide_estimate_txt.equals("质量不合格(制片)")){
                    slide_estimate="6";
                }
                // Diagnosis labels map to "1" to "5" in list order, so the fourth entry becomes
                // "4".
                if(diagnosis_estimate_txt.equals("没有诊断")) {
                    diagnosis_estimate="1";
                }else if(diagnosis_estimate_txt.equals("诊断不正确")) {
                    diagnosis_estimate="2";
                }else if(diagnosis_estimate_txt.equals("诊断基本正确")) {
                    diagnosis_estimate="3";
                }else if(diagnosis_estimate_txt.equals("诊断完全正确")){
                    diagnosis_estimate="4";
                }else if(diagnosis_estimate_txt.equals("诊断不明确")){
                    diagnosis_estimate="5";
                }
                String comments=edt_comments.getText().toString();

                // The verification code is sent under the key msg and file_id is fixed at 0, as in
                // the direct commit in RPXBGActivity.
                Bundle bundle = new Bundle();
                bundle.putString("case_id", case_id);
                bundle.putString("doctor_id", doctorid);
                bundle.putString("gennerally_see", gennerally_see);
                bundle.putString("diagnosis", diagnosis);
                bundle.putString("msg", fjzl_bl_yzm);
                bundle.putInt ("file_id", 0);
                bundle.putString("slide_estimate",slide_estimate);
                bundle.putString("diagnosis_estimate",diagnosis_estimate);
                bundle.putString("comments",comments);

                new NormalTask<String>(Constants.getPathologyUrl(), "api.bl.top.case.report.commit", RPZLPJActivity.this, new TaskListener<String>() {
                    @Override
                    public void doThis(String model) {
                        getData(model);
                    }

                    @Override
                    public String makeNewObj(JSONObject obj) {
                        // A reply without ret_code gives "0" through optInt's default, which
                        // getData treats as success.
                        return obj.optInt("ret_code") + "";
                    }
                }).startNew(bundle);
            }
        });


    }

    //返回数据
    public void getData (String bgresult){
        // On success RemotePathologyActivity is opened and this screen is not finished, so it
        // stays on the back stack.
        if (bgresult.equals("0")) {
            Toast.makeText(RPZLPJActivity.this, "报告提交成功", Toast.LENGTH_SHORT).show();
            Intent intent_bgqueren = new Intent();
            intent_bgqueren.setClass(RPZLPJActivity.this, RemotePathologyActivity.class);
            startActivity(intent_bgqueren);
        } else {
            Toast.makeText(RPZLPJActivity.this, "报告提交失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    //返回数据
    public void getData2(String yzmresult) {
        if (yzmresult.equals("0")) {
            Toast.makeText(RPZLPJActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(RPZLPJActivity.this, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }


}
