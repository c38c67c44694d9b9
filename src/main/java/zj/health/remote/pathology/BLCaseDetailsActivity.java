/*
 * Loads one pathology case by its case_id and lets the user act on it according to its status.
 * onCreate binds the views, hides the three collapsible sections, the slide thumbnails and the
 * status-dependent buttons, then sends an api.bl.top.case.detail request and shows a progress
 * dialog. The request listener's makeNewObj builds an RPDetailModel from the JSON, and doThis
 * hands it to getData. getData stores the model, wires every button, shows the controls that fit
 * case_status, fills the text fields and dismisses the dialog. Agreeing to a case sends a second
 * request whose text result goes to getData2, which returns to RemotePathologyActivity.
 */
package zj.health.remote.pathology;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenvotia.LivingRoomActivity;
import com.fenvotia.TSLLoginModel;

import org.json.JSONObject;

import zj.health.remote.R;
import zj.health.remote.base.Constants;
import zj.health.remote.base.FJZL_AppConfig;
import zj.health.remote.base.net.NormalTask;
import zj.health.remote.base.net.TaskListener;
import zj.health.remote.base.widget.ProgressHUD;
import zj.health.remote.emr.DZBLActivity;
import zj.health.remote.pathology.Model.RPDetailModel;
import zj.health.remote.video.QAVData;

/**
 * The activity expects a "case_id" string extra; it is the only parameter of both requests sent
 * from here and is forwarded to the report, reply, record and refusal screens.
 */
public class BLCaseDetailsActivity extends Activity {

    private LinearLayout layout_bqxx;
    private LinearLayout layout_hzzl;
    private LinearLayout layout_sqdw;

    private TextView name;
    private TextView sex;
    private TextView age;
    private TextView case_status;

    private Button btn_blzl;
    private Button btn_hzbg;
    private Button btn_kqsp;

    private ImageView img_qiepian1;
    private ImageView img_qiepian2;
    private ImageView img_qiepian3;
    private ImageView img_qiepian4;

    private ImageButton zhankai1;
    private ImageButton zhankai2;
    private ImageButton zhankai3;

    /**
     * Each flag is true while its section is collapsed; all start true to match the GONE
     * visibility set in onCreate, and each click flips the flag, the arrow drawable and the
     * section together.
     */
    private boolean zhankai1_state = true;
    private boolean zhankai2_state = true;
    private boolean zhankai3_state = true;

    private TextView material_parts;
    private TextView case_type;
    private TextView profession;
    private TextView z_diagnosis;
    private TextView immune_group;
    private TextView generally_see;
    private TextView early_diagnosis;
    private TextView clinical_data;
    private TextView marriage;
    private TextView nation;
    private TextView job;
    private TextView card;
    private TextView visit_id;
    private TextView address;
    private TextView phone;
    private TextView hospital_name;
    private TextView departments;

    private TextView doctor_name;
    private TextView doctor_phone;
    private TextView apply_time;
    private String case_id;
    private ProgressHUD phud;

    private RelativeLayout layout_txbg;

    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;
    private Bitmap bitmap4;

    private Button btn_txbg;
    private Button btn_ty;
    private Button btn_jj;
    private Button btn_thyy;

    /**
     * Holds the model last passed to getData; the slide click listeners read their URLs from this
     * field when clicked rather than from the method parameter.
     */
    private RPDetailModel detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fjzl_blcasedetails);
        layout_bqxx = (LinearLayout) findViewById(R.id.layout_bqxx);
        layout_hzzl = (LinearLayout) findViewById(R.id.layout_hzzl);
        layout_sqdw = (LinearLayout) findViewById(R.id.layout_sqdw);
        // The three detail sections start hidden and open only through their zhankai buttons.
        layout_bqxx.setVisibility(View.GONE);
        layout_hzzl.setVisibility(View.GONE);
        layout_sqdw.setVisibility(View.GONE);

        name = (TextView) findViewById(R.id.patient_name);
        sex = (TextView) findViewById(R.id.patient_sex);
        age = (TextView) findViewById(R.id.patient_age);
        case_status = (TextView) findViewById(R.id.case_status);

        btn_blzl = (Button) findViewById(R.id.btn_blzl);
        btn_hzbg = (Button) findViewById(R.id.btn_hzbg);
        btn_kqsp = (Button) findViewById(R.id.btn_kqsp);

        img_qiepian1 = (ImageView) findViewById(R.id.qiepian1);
        img_qiepian2 = (ImageView) findViewById(R.id.qiepian2);
        img_qiepian3 = (ImageView) findViewById(R.id.qiepian3);
        img_qiepian4 = (ImageView) findViewById(R.id.qiepian4);

        // A thumbnail stays hidden unless getData finds a slide for its position.
        img_qiepian1.setVisibility(View.GONE);
        img_qiepian2.setVisibility(View.GONE);
        img_qiepian3.setVisibility(View.GONE);
        img_qiepian4.setVisibility(View.GONE);


        zhankai1 = (ImageButton) findViewById(R.id.zhankai1);
        zhankai2 = (ImageButton) findViewById(R.id.zhankai2);
        zhankai3 = (ImageButton) findViewById(R.id.zhankai3);

        material_parts = (TextView) findViewById(R.id.material_parts);
        case_type = (TextView) findViewById(R.id.case_type);
        profession = (TextView) findViewById(R.id.profession);
        z_diagnosis = (TextView) findViewById(R.id.z_diagnosis);
        immune_group = (TextView) findViewById(R.id.immune_group);
        generally_see = (TextView) findViewById(R.id.generally_see);
        early_diagnosis = (TextView) findViewById(R.id.early_diagnosis);
        clinical_data = (TextView) findViewById(R.id.clinical_data);
        marriage = (TextView) findViewById(R.id.marriage);
        nation = (TextView) findViewById(R.id.nation);
        job = (TextView) findViewById(R.id.job);
        card = (TextView) findViewById(R.id.card);
        visit_id = (TextView) findViewById(R.id.visit_id);
        address = (TextView) findViewById(R.id.address);
        phone = (TextView) findViewById(R.id.phone);
        hospital_name = (TextView) findViewById(R.id.hospital_name);
        departments = (TextView) findViewById(R.id.departments);

        doctor_name = (TextView) findViewById(R.id.doctor_name);
        doctor_phone = (TextView) findViewById(R.id.doctor_phone);
        apply_time = (TextView) findViewById(R.id.apply_time);

        layout_txbg = (RelativeLayout) findViewById(R.id.layout_txbg);
        btn_txbg = (Button) findViewById(R.id.btn_txbg);
        btn_ty = (Button) findViewById(R.id.btn_ty);
        btn_jj = (Button) findViewById(R.id.btn_jj);
        btn_thyy = (Button) findViewById(R.id.btn_thyy);
        // All status-dependent controls start hidden; getData shows only those that fit the
        // case_status it receives.
        btn_thyy.setVisibility(View.GONE);

        layout_txbg.setVisibility(View.GONE);
        btn_txbg.setVisibility(View.GONE);
        btn_ty.setVisibility(View.GONE);
        btn_jj.setVisibility(View.GONE);

        case_id = getIntent().getStringExtra("case_id");

        final Bundle bundle = new Bundle();
        bundle.putString("case_id", case_id);

        // makeNewObj turns the response JSON into an RPDetailModel, and doThis passes a model to
        // getData, which fills the whole screen.
        TaskListener<RPDetailModel> listener = new TaskListener<RPDetailModel>() {
            @Override
            public void doThis(RPDetailModel model) {
                getData(model);
            }

            @Override
            public RPDetailModel makeNewObj(JSONObject json) {
                return new RPDetailModel(json);
            }
        };

        // The request goes to the pathology URL under the method name api.bl.top.case.detail, with
        // case_id as its only parameter.
        NormalTask<RPDetailModel> task = new NormalTask<>(Constants
                .getPathologyUrl(), "api.bl.top.case.detail", this, listener);
        task.startNew(bundle);

        new ProgressHUD(this);
        // The dialog is dismissed at the end of getData, so it stays up until the detail model has
        // been shown.
        phud = ProgressHUD.show(this, "加载中", false, true, null);

        // Clicking while collapsed (flag true) shows the section and sets the fjzl_list_sq
        // drawable; clicking while open hides it and restores fjzl_list_zk.
        zhankai1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!zhankai1_state) {
                    zhankai1_state = true;
                    zhankai1.setBackgroundResource(R.drawable.fjzl_list_zk);
                    layout_bqxx.setVisibility(View.GONE);
                } else if (zhankai1_state) {
                    zhankai1_state = false;
                    zhankai1.setBackgroundResource(R.drawable.fjzl_list_sq);
                    layout_bqxx.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same toggle as zhankai1, applied to layout_hzzl.
        zhankai2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!zhankai2_state) {
                    zhankai2_state = true;
                    zhankai2.setBackgroundResource(R.drawable.fjzl_list_zk);
                    layout_hzzl.setVisibility(View.GONE);
                } else if (zhankai2_state) {
                    zhankai2_state = false;
                    zhankai2.setBackgroundResource(R.drawable.fjzl_list_sq);
                    layout_hzzl.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same toggle as zhankai1, applied to layout_sqdw.
        zhankai3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!zhankai3_state) {
                    zhankai3_state = true;
                    zhankai3.setBackgroundResource(R.drawable.fjzl_list_zk);
                    layout_sqdw.setVisibility(View.GONE);
                } else if (zhankai3_state) {
                    zhankai3_state = false;
                    zhankai3.setBackgroundResource(R.drawable.fjzl_list_sq);
                    layout_sqdw.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Listeners are set on every call, so a repeated call replaces them. Visibility changes come
     * only from the branch matching case_status; a value outside 2 to 5 leaves the status label
     * empty and the action controls as onCreate left them, while the video and record buttons are
     * still set up from room_id and lanrelor_clinic_id.
     */
    public void getData(final RPDetailModel detail) {
        this.detail = detail;

        name.setText(detail.patient.name);
        sex.setText(detail.patient.sex);
        age.setText(detail.patient.age);
        // Stays empty unless case_status is 2, 3, 4 or 5.
        String status = "";
        // Copied into final locals so the anonymous listeners can capture them; from here on the
        // locals name, sex and age shadow the TextView fields of the same names.
        final String lanrelor_clinic_id = detail.lanrelor_clinic_id;
        final String name = detail.patient.name;
        final String sex = detail.patient.sex;
        final String age = detail.patient.age;

        // Opens RPTHYYActivity with the reason_refuse text; this button is made visible only for
        // status 4.
        btn_thyy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(BLCaseDetailsActivity.this, RPTHYYActivity.class);
                mIntent.putExtra("reason_refuse",detail.reason_refuse);
                startActivity(mIntent);
            }
        });

        // Opens the report screen with the case's estimate fields; for statuses 2, 3 and 4 this
        // button is greyed and made unclickable further down.
        btn_hzbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent();
                mIntent.setClass(BLCaseDetailsActivity.this, RPReportDetailActivity.class);
                mIntent.putExtra("case_id", case_id);
                mIntent.putExtra("slide_estimate", detail.slide_estimate);
                mIntent.putExtra("diagnosis_estimate", detail.diagnosis_estimate);
                mIntent.putExtra("comments", detail.comments);
                mIntent.putExtra("is_estimate", detail.is_estimate);
                startActivity(mIntent);
            }
        });
        // Without a room_id the video button is greyed, made unclickable and given no listener.
        if (TextUtils.isEmpty(detail.room_id)) {
            btn_kqsp.setBackgroundResource(R.drawable.buttonshape3);
            btn_kqsp.setClickable(false);
        } else {
            btn_kqsp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled while the live-room launch is prepared and re-enabled
                    // as soon as startMe returns.
                    btn_kqsp.setClickable(false);
                    String unionid = FJZL_AppConfig.UserId;
                    String nickname = FJZL_AppConfig.UserName;
                    String openid = FJZL_AppConfig.DoctorId;
                    String usersig = FJZL_AppConfig.UserName;
                    String usercode = System.currentTimeMillis() + "";
                    usercode.substring(usercode.length() - 6, usercode.length());
                    // room_id must be a decimal integer string; for example "1024" gives room
                    // number 1024.
                    int roomnum = Integer.parseInt(detail.room_id);
                    String sig = QAVData.sig;
                    // The login model is filled entirely from the values held in QAVData, not from
                    // the case.
                    TSLLoginModel mTSLLoginModel = new TSLLoginModel();
                    mTSLLoginModel.setAppid(QAVData.appid);
                    mTSLLoginModel.setClassid(QAVData.classid);
                    mTSLLoginModel.setMes(QAVData.mes);
                    mTSLLoginModel.setResult(QAVData.result);
                    mTSLLoginModel.setSig(QAVData.sig);
                    mTSLLoginModel.setType(QAVData.type);
                    // openid carries the doctor id and usersig the user name into the live room,
                    // together with the case's room number.
                    LivingRoomActivity.startMe(BLCaseDetailsActivity.this,
                            mTSLLoginModel, openid, roomnum, usersig);
                    btn_kqsp.setClickable(true);
                }
            });
        }

        // Opens RPXBGActivity for the case; btn_txbg is shown only for status 3.
        btn_txbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent();
                mIntent.setClass(BLCaseDetailsActivity.this, RPXBGActivity.class);
                mIntent.putExtra("case_id", case_id);
                mIntent.putExtra("is_estimate", detail.is_estimate);
                startActivity(mIntent);
            }
        });

        // Opens DZBLActivity with the clinic id, case id, patient name, sex and age, plus a fixed
        // "rukou" value of "0".
        btn_blzl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent();
                mIntent.setClass(BLCaseDetailsActivity.this, DZBLActivity.class);
                mIntent.putExtra("lanrelor_clinic_id", lanrelor_clinic_id);
                mIntent.putExtra("case_id", case_id);
                mIntent.putExtra("name", name);
                mIntent.putExtra("sex", sex);
                mIntent.putExtra("age", age);
                mIntent.putExtra("rukou", "0");
                startActivity(mIntent);
            }
        });

        // Sends api.bl.top.case.agree for this case; makeNewObj reads ret_info with optInt, so a
        // missing or non-numeric ret_info becomes "0", and getData2 shows whatever text results.
        btn_ty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Bundle bundle = new Bundle();
                bundle.putString("case_id", case_id);

                TaskListener<String> listener = new TaskListener<String>() {
                    @Override
                    public void doThis(String model) {
                        getData2(model);
                    }

                    @Override
                    public String makeNewObj(JSONObject json) {
                        return json.optInt("ret_info") + "";
                    }
                };

                NormalTask<String> task = new NormalTask<>(Constants
                        .getPathologyUrl(), "api.bl.top.case.agree", BLCaseDetailsActivity.this,
                        listener);
                task.startNew(bundle);
            }
        });

        // Opens RPJJBLActivity, which collects the refusal reason and sends the refusal itself.
        btn_jj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent();
                mIntent.setClass(BLCaseDetailsActivity.this, RPJJBLActivity.class);
                mIntent.putExtra("case_id", case_id);
                startActivity(mIntent);

            }
        });

        // Status 2 shows the agree and refuse buttons, status 3 shows btn_txbg, status 4 shows
        // only the reason button and status 5 hides the whole action bar. setClickable(false) here
        // runs after btn_hzbg got its listener, and setOnClickListener makes a view clickable
        // again, so swapping the order would re-enable the button.
        if (detail.case_status == 2) {
            status = "未审批";
            btn_hzbg.setBackgroundResource(R.drawable.buttonshape3);
            btn_hzbg.setClickable(false);
            layout_txbg.setVisibility(View.VISIBLE);
            btn_txbg.setVisibility(View.GONE);
            btn_ty.setVisibility(View.VISIBLE);
            btn_jj.setVisibility(View.VISIBLE);
        } else if (detail.case_status == 3) {
            status = "待诊断";
            btn_hzbg.setBackgroundResource(R.drawable.buttonshape3);
            btn_hzbg.setClickable(false);
            layout_txbg.setVisibility(View.VISIBLE);
            btn_txbg.setVisibility(View.VISIBLE);
            btn_ty.setVisibility(View.GONE);
            btn_jj.setVisibility(View.GONE);
        }else if (detail.case_status == 4){
            status = "被退回";
            btn_hzbg.setBackgroundResource(R.drawable.buttonshape3);
            btn_hzbg.setClickable(false);
            layout_txbg.setVisibility(View.GONE);
            btn_txbg.setVisibility(View.GONE);
            btn_ty.setVisibility(View.GONE);
            btn_jj.setVisibility(View.GONE);
            btn_thyy.setVisibility(View.VISIBLE);
        }else if (detail.case_status == 5){
            // Only status 5 leaves btn_hzbg with its normal background and clickable.
            status = "已诊断";
            layout_txbg.setVisibility(View.GONE);
        }

        case_status.setText(status);

        // The isEmpty check runs first so parseInt never sees an empty string; an id of "0" or
        // below also greys the record button, and this comes after its listener was set for the
        // same reason as btn_hzbg.
        if (TextUtils.isEmpty(detail.lanrelor_clinic_id) || Integer.parseInt(detail.lanrelor_clinic_id) <=
                0) {
            btn_blzl.setBackgroundResource(R.drawable.buttonshape3);
            btn_blzl.setClickable(false);
        }

        // Up to four slides fill the four thumbnails in order; slides past index 3 match no branch
        // and are not shown. For example, with two slides only qiepian1 and qiepian2 become
        // visible.
        if (detail.list_slide != null && detail.list_slide.size() != 0) {
            for (int i = 0; i < detail.list_slide.size(); i++) {
                if (i == 0) {
                    img_qiepian1.setVisibility(View.VISIBLE);
                    // Glide loads the thumbnail URL into the view, cropped to fill it.
                    Glide.with(this).load(detail.list_slide.get(i).thumbnail_url)
                            .centerCrop().into(img_qiepian1);

                    img_qiepian1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent mIntent = new Intent();
                            mIntent.setClass(BLCaseDetailsActivity.this, RPSlideWebActivity.class);
                            // Each thumbnail reads the slide at the fixed index matching its
                            // position from the stored detail field and passes its slide_url to
                            // RPSlideWebActivity.
                            mIntent.putExtra("slide_url", BLCaseDetailsActivity.this.detail.list_slide.get(0).slide_url);
                            startActivity(mIntent);
                        }
                    });
                } else if (i == 1) {
                    img_qiepian2.setVisibility(View.VISIBLE);
                    Glide.with(this).load(detail.list_slide.get(i).thumbnail_url)
                            .centerCrop().into(img_qiepian2);

                    img_qiepian2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent();
                            mIntent.setClass(BLCaseDetailsActivity.this, RPSlideWebActivity.class);
                            mIntent.putExtra("slide_url", BLCaseDetailsActivity.this.detail.list_slide.get(1).slide_url);
                            startActivity(mIntent);

                        }
                    });

                } else if (i == 2) {
                    img_qiepian3.setVisibility(View.VISIBLE);
                    Glide.with(this).load(detail.list_slide.get(i).thumbnail_url)
                            .centerCrop().into(img_qiepian3);

                    img_qiepian3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent();
                            mIntent.setClass(BLCaseDetailsActivity.this, RPSlideWebActivity.class);
                            mIntent.putExtra("slide_url", BLCaseDetailsActivity.this.detail.list_slide.get(2).slide_url);
                            startActivity(mIntent);

                        }
                    });

                } else if (i == 3) {
                    img_qiepian4.setVisibility(View.VISIBLE);
                    Glide.with(this).load(detail.list_slide.get(i).thumbnail_url)
                            .centerCrop().into(img_qiepian4);
                    img_qiepian4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent();
                            mIntent.setClass(BLCaseDetailsActivity.this, RPSlideWebActivity.class);
                            mIntent.putExtra("slide_url", BLCaseDetailsActivity.this.detail.list_slide.get(3).slide_url);
                            startActivity(mIntent);
                        }
                    });
                }
            }
        }

        // These reads expect the illness, patient and apply parts of the model to be present.
        material_parts.setText(detail.illness.material_parts);
        case_type.setText(detail.illness.case_type);
        profession.setText(detail.illness.profession);
        z_diagnosis.setText(detail.illness.z_diagnosis);
        immune_group.setText(detail.illness.immune_group);
        generally_see.setText(detail.illness.generally_see);
        early_diagnosis.setText(detail.illness.early_diagnosis);
        clinical_data.setText(detail.illness.clinical_data);
        marriage.setText(detail.patient.marriage);
        nation.setText(detail.patient.nation);
        job.setText(detail.patient.job);
        card.setText(detail.patient.card);
        visit_id.setText(detail.patient.visit_id);
        address.setText(detail.patient.address);
        phone.setText(detail.patient.phone);

        hospital_name.setText(detail.apply.hospital_name);
        departments.setText(detail.apply.departments);
        doctor_name.setText(detail.apply.doctor_name);
        doctor_phone.setText(detail.apply.doctor_phone);
        apply_time.setText(detail.apply.apply_time);

        // Dismissing last means the dialog covers every step of filling the screen.
        phud.dismiss();
    }

    /**
     * Shows the agree response text, opens RemotePathologyActivity and finishes this screen, so
     * back does not return to the handled case.
     */
    public void getData2(String result) {

        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        Intent mIntent = new Intent();
        mIntent.setClass(this, RemotePathologyActivity.class);
        startActivity(mIntent);
        this.finish();
    }
}
