/*
 * Shows one remote consultation case and offers three actions on it. onCreate reads case_id and
 * s_id from the Intent and requests the case detail with case_id. getData then fills the text
 * views, wires the buttons and dismisses the progress dialog. The record button opens DZBLActivity
 * with patient fields. The report button opens the report-writing screen or the finished report,
 * depending on status_text, and status_text also sets whether it is clickable. The video button
 * builds a numeric room id from s_id and opens LivingRoomActivity.
 */
package zj.health.remote.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvotia.LivingRoomActivity;
import com.fenvotia.TSLLoginModel;

import org.json.JSONObject;

import zj.health.remote.R;
import zj.health.remote.base.Constants;
import zj.health.remote.base.FJZL_AppConfig;
import zj.health.remote.base.net.NormalTask;
import zj.health.remote.base.net.TaskListener;
import zj.health.remote.base.widget.ProgressHUD;
import zj.health.remote.consult.Model.YCHZDetailModel;
import zj.health.remote.emr.DZBLActivity;
import zj.health.remote.video.QAVData;

public class YCHZDetailsActivity extends Activity {

    public static String RoleId = "0";

    private TextView name, sex, age, case_status, ac_purpose, ac_time,
            a_AllHosName, a_SectionName, a_Name, HosName, SectionName, Name;

    private Button btn_blzl, btn_hzbg, btn_kqsp;

    /**
     * case_id selects the detail record to fetch; s_id is used only to build the video room
     * number.
     */
    private String case_id,s_id;

    private ProgressHUD phud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fjzl_ychzdetails);

        name = (TextView) findViewById(R.id.name);
        sex = (TextView) findViewById(R.id.sex);
        age = (TextView) findViewById(R.id.age);
        case_status = (TextView) findViewById(R.id.status);
        btn_blzl = (Button) findViewById(R.id.btn_blzl);
        btn_hzbg = (Button) findViewById(R.id.btn_hzbg);
        btn_kqsp = (Button) findViewById(R.id.btn_kqsp);
        ac_purpose = (TextView) findViewById(R.id.ac_purpose);
        ac_time = (TextView) findViewById(R.id.ac_time);
        a_AllHosName = (TextView) findViewById(R.id.a_AllHosName);
        a_SectionName = (TextView) findViewById(R.id.a_SectionName);
        a_Name = (TextView) findViewById(R.id.a_Name);
        HosName = (TextView) findViewById(R.id.HosName);
        SectionName = (TextView) findViewById(R.id.SectionName);
        Name = (TextView) findViewById(R.id.Name);

        Intent intent = getIntent();
        // getStringExtra gives null for either extra the caller did not supply.
        case_id = intent.getStringExtra("case_id");
        s_id = intent.getStringExtra("s_id");

        Bundle params = new Bundle();
        params.putString("token", FJZL_AppConfig.Token);
        params.putString("id", case_id);
        NormalTask<YCHZDetailModel> task = new NormalTask<YCHZDetailModel>(Constants.getConsultUrl() +
                "/Doctor/GetPatientDetail", "", this, new TaskListener<YCHZDetailModel>() {

            @Override
            public void doThis(YCHZDetailModel model) {
                getData(model);
            }

            @Override
            public YCHZDetailModel makeNewObj(JSONObject obj) {
                return new YCHZDetailModel(obj);
            }
        });
        // getData runs when the reply arrives, and the buttons get no click listeners until then.
        task.startNew(params);

        new ProgressHUD(this);
        phud = ProgressHUD.show(this, "加载中", false, true, null);
    }

    /**
     * Runs with the parsed detail and reads the nested list, list.doctor and list.report objects.
     */
    public void getData(final YCHZDetailModel detail) {

        name.setText(detail.list.s_name);
        sex.setText(detail.list.s_sex);
        age.setText(detail.list.s_age);
        case_status.setText(detail.list.status_text);
        ac_purpose.setText(detail.list.ac_purpose);
        ac_time.setText(detail.list.ac_time);
        a_AllHosName.setText(detail.list.a_AllHosName);
        a_SectionName.setText(detail.list.a_SectionName);
        a_Name.setText(detail.list.a_Name);
        HosName.setText(detail.list.doctor.HosName);
        SectionName.setText(detail.list.doctor.SectionName);
        Name.setText(detail.list.doctor.Name);

        // Copied into finals so the click listeners can capture them. The local case_id shadows
        // the field and holds lanrelor_clinic_id; a null id becomes the text "null".
        final String lanrelor_clinic_id = detail.list.lanrelor_clinic_id;
        final String ac_id = detail.list.ac_id;
        final String case_id = "" + detail.list.lanrelor_clinic_id;
        final String name = detail.list.s_name;
        final String sex = detail.list.s_sex;
        final String age = detail.list.s_age;

        btn_blzl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(YCHZDetailsActivity.this, DZBLActivity.class);
                intent.putExtra("lanrelor_clinic_id", lanrelor_clinic_id);
                intent.putExtra("ac_id", ac_id);
                intent.putExtra("case_id", case_id);
                intent.putExtra("name",name);
                intent.putExtra("sex",sex);
                intent.putExtra("age",age);
                intent.putExtra("rukou","1");
                startActivity(intent);

            }
        });

        // The report fields are copied now. The status check and the ids used by the write-report
        // branch are read from detail when the button is clicked.
        final String hzbg_name = detail.list.report.name;
        final String hzbg_hospital = detail.list.report.hospital;
        final String hzbg_report = detail.list.report.cr_report;

        btn_hzbg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Only the status "待报告" leads to the write-report screen, carrying ac_id, ar_id
                // and the applicant phone. Every other status opens the finished report with its
                // text, hospital, name and file url.
                if (detail.list.status_text.equals("待报告")) {
                    Intent intent = new Intent();
                    intent.setClass(YCHZDetailsActivity.this, YCHZXBGActivity.class);
                    intent.putExtra("id", detail.list.ac_id);
                    intent.putExtra("ar_id", detail.list.ar_id);
                    intent.putExtra("phone", detail.list.apply_phone);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(YCHZDetailsActivity.this, YCHZHZBGActivity.class);
                    intent.putExtra("report", hzbg_report);
                    intent.putExtra("hospital", hzbg_hospital);
                    intent.putExtra("name", hzbg_name);
                    intent.putExtra("url",detail.list.report.cr_report_file);
                    startActivity(intent);
                }

            }
        });

        btn_kqsp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Disabled at the start of the click so repeat taps do nothing while the handler
                // runs; each path below re-enables it.
                btn_kqsp.setClickable(false);

                if (s_id != null && !s_id.equals("")) {

                    // pad the id to six digits
                    String bucase_id = null;
                    if (s_id.length() == 1) {
                        bucase_id = "00000" + s_id;
                    } else if (s_id.length() == 2) {
                        bucase_id = "0000" + s_id;
                    } else if (s_id.length() == 3) {
                        bucase_id = "000" + s_id;
                    } else if (s_id.length() == 4) {
                        bucase_id = "00" + s_id;
                    } else if (s_id.length() == 5) {
                        bucase_id = "0" + s_id;
                    } else if (s_id.length() == 6) {
                        bucase_id = s_id;
                    }

                    // The room number is union_id, then "3", then the six-digit id; union_id "12"
                    // with s_id "42" gives 123000042. Digits over 2147483647 or non-digits (the
                    // null of a longer id) make no room number, and no video is offered.
                    String roomNumber = FJZL_AppConfig.union_id + "3" + bucase_id;
                    int status;
                    try {
                        status = Integer.parseInt(roomNumber);
                    } catch (NumberFormatException e) {
                        Toast.makeText(YCHZDetailsActivity.this,"当前不可进行视频",Toast.LENGTH_SHORT).show();
                        btn_kqsp.setClickable(true);
                        return;
                    }
                    String userId = FJZL_AppConfig.UserId;
                    String userName = FJZL_AppConfig.UserName;
                    String doctorId = FJZL_AppConfig.DoctorId;
                    String doctorName = FJZL_AppConfig.UserName;

                    String time = System.currentTimeMillis() + "";
                    time = time.substring(time.length() - 6, time.length());
                    // Parsed again for the value passed on; the try above has already shown that
                    // it parses.
                    int roomId = Integer.parseInt(roomNumber);

                    String sig = QAVData.sig;
                    // The login data for the video room comes from the QAVData fields, not from
                    // this case.
                    TSLLoginModel model = new TSLLoginModel();
                    model.setAppid(QAVData.appid);
                    model.setClassid(QAVData.classid);
                    model.setMes(QAVData.mes);
                    model.setResult(QAVData.result);
                    model.setSig(QAVData.sig);
                    model.setType(QAVData.type);

                    // Opens the room as the logged-in doctor, passing DoctorId and UserName as the
                    // doctor's name.
                    LivingRoomActivity.startMe(YCHZDetailsActivity.this,model,doctorId,roomId,doctorName);

                    btn_kqsp.setClickable(true);
                }else {
                    Toast.makeText(YCHZDetailsActivity.this,"当前不可进行视频",Toast.LENGTH_SHORT).show();
                    btn_kqsp.setClickable(true);
                }

            }
        });

        // The video button is enabled whenever a detail arrives, whatever the case status.
        btn_kqsp.setBackgroundResource(R.drawable.buttonshape4);
        btn_kqsp.setClickable(true);

        // Statuses 未审批, 待安排, 待会诊, 被退回, 已诊断 and 待审核 grey out and disable the report button. 待报告
        // does so only when the logged-in DoctorId equals a_deid. 已完成 and any unlisted status
        // leave it clickable, as setOnClickListener made it.
        if (detail.list.status_text.equals("未审批")) {
            btn_hzbg.setBackgroundResource(R.drawable.buttonshape3);
            btn_hzbg.setClickable(false);
        } else if (detail.list.status_text.equals("待安排")) {
            btn_hzbg.setBackgroundResource(R.drawable.buttonshape3);
            btn_hzbg.setClickable(false);
        } else if (detail.list.status_text.equals("待会诊")) {
            btn_hzbg.setBackgroundResource(R.drawable.buttonshape3);
            btn_hzbg.setClickable(false);
        } else if (detail.list.status_text.equals("被退回")) {
            btn_hzbg.setBackgroundResource(R.drawable.buttonshape3);
            btn_hzbg.setClickable(false);
        } else if (detail.list.status_text.equals("已诊断")) {
            btn_hzbg.setBackgroundResource(R.drawable.buttonshape3);
            btn_hzbg.setClickable(false);
        } else if (detail.list.status_text.equals("待报告")) {
            if (FJZL_AppConfig.DoctorId.equals(detail.list.a_deid)) {
                btn_hzbg.setBackgroundResource(R.drawable.buttonshape3);
                btn_hzbg.setClickable(false);
            }
        } else if (detail.list.status_text.equals("待审核")) {
            btn_hzbg.setBackgroundResource(R.drawable.buttonshape3);
            btn_hzbg.setClickable(false);
        } else if (detail.list.status_text.equals("已完成")) {

        }
        // The dialog shown in onCreate closes only here, after every view and button is set.
        phud.dismiss();
    }
}
