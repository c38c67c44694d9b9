/*
 * Shows one patient transfer record, whose id comes from the launching intent's "id" extra.
 * onCreate binds the views, posts the id to the transfer service and shows a progress HUD. The
 * response's detail model goes to getData, which fills the fields, maps the status code to a
 * label, dismisses the HUD and wires the medical-record button. Each of two image buttons expands
 * or collapses one hidden section, flipping a state flag and its icon.
 */
package zj.health.remote.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import zj.health.remote.R;
import zj.health.remote.base.Constants;
import zj.health.remote.base.net.NormalTask;
import zj.health.remote.base.net.TaskListener;
import zj.health.remote.base.widget.ProgressHUD;
import zj.health.remote.emr.DZBLActivity;
import zj.health.remote.trans.Model.TWInPatientDatailModel;
import zj.health.remote.trans.Model.TWInPatientlistModel;

public class TWTurnInDetailsActivity extends Activity {

	private TWInPatientDatailModel patientDetail;
	private TextView advance_time, living_time, degree, id_card,
			hospitalization_id, address, vital_signs, apply_out_time,
			illness_need;
	private TextView assessment;
	private TextView hospital_out, department_out, status, name, tool, sex,
			age, phone, other_phone, main_diagnosis, bed_type, danger_level;
	private TextView illness_and_reason, require_content, doctor_name,
			group_name;
	private TextView type;
	private ProgressHUD phud;
	private String id;
	private ImageButton zhankai1, zhankai2;
	private LinearLayout layout_sfzh, layout_glyq;
	/**
	 * true means the matching section is collapsed. Both flags start true because onCreate hides
	 * both sections.
	 */
	private boolean zhankai1_state = true, zhankai2_state = true;
	private Button btn_blzl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fjzl_zrzzd);
		
		layout_sfzh=(LinearLayout) findViewById(R.id.layout_sfzh);
		layout_glyq=(LinearLayout) findViewById(R.id.layout_glyq);
		
		// Hidden at start to agree with the collapsed state flags.
		layout_sfzh.setVisibility(View.GONE);
		layout_glyq.setVisibility(View.GONE);

		hospital_out = (TextView) findViewById(R.id.hospital_out);
		department_out = (TextView) findViewById(R.id.department_out);
		status = (TextView) findViewById(R.id.status);
		name = (TextView) findViewById(R.id.name);
		sex = (TextView) findViewById(R.id.sex);
		age = (TextView) findViewById(R.id.age);
		btn_blzl=(Button) findViewById(R.id.btn_blzl);
		zhankai1=(ImageButton) findViewById(R.id.zhankai1);
		zhankai2=(ImageButton) findViewById(R.id.zhankai2);
		
		
		
		id_card = (TextView) findViewById(R.id.id_card);
		hospitalization_id = (TextView) findViewById(R.id.hospitalization_id);
		address = (TextView) findViewById(R.id.address);
		phone = (TextView) findViewById(R.id.phone);
		other_phone = (TextView) findViewById(R.id.other_phone);
		main_diagnosis = (TextView) findViewById(R.id.main_diagnosis);
		vital_signs = (TextView) findViewById(R.id.vital_signs);
		danger_level = (TextView) findViewById(R.id.danger_level);
		illness_and_reason = (TextView) findViewById(R.id.illness_and_reason);
		require_content = (TextView) findViewById(R.id.require_content);
		tool = (TextView) findViewById(R.id.tool);
		assessment = (TextView) findViewById(R.id.assessment);
		doctor_name = (TextView) findViewById(R.id.doctor_name);
		degree = (TextView) findViewById(R.id.degree);
		group_name = (TextView) findViewById(R.id.group_name);
		type = (TextView) findViewById(R.id.type);
		living_time = (TextView) findViewById(R.id.living_time);
		advance_time = (TextView) findViewById(R.id.advance_time);
		bed_type = (TextView) findViewById(R.id.bed_type);
		illness_need = (TextView) findViewById(R.id.illness_need);
		apply_out_time = (TextView) findViewById(R.id.apply_out_time);

		// getStringExtra returns null when the extra is absent.
		id = getIntent().getStringExtra("id");

		Bundle bundle = new Bundle();
		bundle.putString("id", id);

		// The response is parsed into TWInPatientlistModel, and only its datailModel is passed to
		// getData.
		new NormalTask<TWInPatientlistModel>(Constants.getTransUrl(),
				"api.turn.patient.infor", TWTurnInDetailsActivity.this,
				new TaskListener<TWInPatientlistModel>() {

					@Override
					public void doThis(TWInPatientlistModel model) {
						getData(model.datailModel);
						
					}
					@Override
					public TWInPatientlistModel makeNewObj(JSONObject obj) {
						return new TWInPatientlistModel(obj);
					}

				}).start(bundle);

		new ProgressHUD(TWTurnInDetailsActivity.this);
		phud = ProgressHUD.show(this, "加载中", false, true, null);
		
		
		// Each tap flips the state. Collapsed becomes expanded (section shown, fjzl_list_sq icon),
		// and expanded becomes collapsed (section hidden, fjzl_list_zk icon).
		zhankai1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (zhankai1_state == false) {
					zhankai1_state = true;
					zhankai1.setBackgroundResource(R.drawable.fjzl_list_zk);
					layout_sfzh.setVisibility(View.GONE);
					
				} 
				else if(zhankai1_state == true){
					zhankai1_state = false;
					zhankai1.setBackgroundResource(R.drawable.fjzl_list_sq);
					layout_sfzh.setVisibility(View.VISIBLE);
				}
				
			}
		});
		// The same toggle as zhankai1, applied to layout_glyq with its own flag.
		zhankai2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (zhankai2_state == false) {
					zhankai2_state = true;
					zhankai2.setBackgroundResource(R.drawable.fjzl_list_zk);
					layout_glyq.setVisibility(View.GONE);
					
				} 
				else if(zhankai2_state == true){
					zhankai2_state = false;
					zhankai2.setBackgroundResource(R.drawable.fjzl_list_sq);
					layout_glyq.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
	}

	/**
	 * Copies each field of the parsed detail into its TextView, formatting the status and vital
	 * signs first. It also creates the medical-record button's listener, so that button does
	 * nothing until this method has run.
	 */
	public void getData(TWInPatientDatailModel patientDetail) {
		this.patientDetail = patientDetail;
		hospital_out.setText(patientDetail.hospital_out);
		department_out.setText(patientDetail.department_out);
		String status_text = "";
		// Codes "1" to "7" each have a label, and any other code leaves the status empty. status
		// must not be null, since equals is called on it.
		if (patientDetail.status.equals("1")) {
			status_text = "待处理";
		} else if (patientDetail.status.equals("2")) {
			status_text = "已待床";
		} else if (patientDetail.status.equals("3")) {
			status_text = "拒绝申请";
		} else if (patientDetail.status.equals("4")) {
			status_text = "预收住";
		} else if (patientDetail.status.equals("5")) {
			status_text = "办理入院";
		} else if (patientDetail.status.equals("6")) {
			status_text = "取消入院";
		} else if (patientDetail.status.equals("7")) {
			status_text = "已出院";
		}

		status.setText(status_text);
		name.setText(patientDetail.name);
		sex.setText(patientDetail.sex);
		age.setText(patientDetail.age);
		id_card.setText(patientDetail.id_card);
		hospitalization_id.setText(patientDetail.hospitalization_id);
		address.setText(patientDetail.address);
		phone.setText(patientDetail.phone);
		other_phone.setText(patientDetail.other_phone);
		main_diagnosis.setText(patientDetail.main_diagnosis);
		// Example: t 36.5, p 80, r 20, b 120 and s 80 yield
		// "T:36.5℃,P/HR:80次/分,R:20次/分,BP:120/80mmHg"; b and s are joined as b/s in that order.
		vital_signs.setText("T:" + patientDetail.vital_signs_t + "℃,P/HR:"
				+ patientDetail.vital_signs_p + "次/分,R:"
				+ patientDetail.vital_signs_r + "次/分,BP:"
				+ patientDetail.vital_signs_b + "/"
				+ patientDetail.vital_signs_s + "mmHg");
		danger_level.setText(patientDetail.danger_level);
		illness_and_reason.setText(patientDetail.illness_and_reason);
		require_content.setText(patientDetail.require_content);
		tool.setText(patientDetail.tool);
		assessment.setText(patientDetail.assessment);
		doctor_name.setText(patientDetail.doctor_name);
		degree.setText(patientDetail.degree);
		group_name.setText(patientDetail.group_name);
		type.setText(patientDetail.type);
		living_time.setText(patientDetail.living_time);
		advance_time.setText(patientDetail.advance_time);
		bed_type.setText(patientDetail.bed_type);
		illness_need.setText(patientDetail.illness_need);
		apply_out_time.setText(patientDetail.apply_out_time);
		
		// These values are copied into final locals so the click listener can use them. Inside
		// this method, name, sex and age shadow the TextView fields of the same names.
		final String lanrelor_clinic_id=patientDetail.lanrelor_clinic_id;
		// Concatenating with "" turns id into a String whatever its declared type.
		final String case_id=""+patientDetail.id;
		final String name=patientDetail.name;
		final String sex=patientDetail.sex;
		final String age=patientDetail.age;
		
		// Opens DZBLActivity for this patient with the clinic id, case id, name, sex and age, plus
		// rukou set to "0".
		btn_blzl.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(TWTurnInDetailsActivity.this, DZBLActivity.class);
				intent.putExtra("lanrelor_clinic_id", lanrelor_clinic_id);
				intent.putExtra("case_id", case_id);
				intent.putExtra("name", name);
				intent.putExtra("sex", sex);
				intent.putExtra("age", age);
				intent.putExtra("rukou","0");
				startActivity(intent);
			}
		});

		
		// The HUD shown in onCreate is dismissed only after every field has been filled.
		phud.dismiss();
		
	}
}
