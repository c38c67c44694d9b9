/*
 * Shows one referral record fetched by the id passed in the launching intent. onCreate binds the
 * views, hides the two collapsible sections and the btn_blzl button, then sends the id to the
 * "api.turn.patient.infor" action through NormalTask and shows a progress HUD. The task's listener
 * builds a TWOutPatientlistModel from the JSON and hands its datailModel to getData. getData
 * copies each field into its view, maps the numeric status to a label and dismisses the HUD. Two
 * image buttons each toggle one hidden section, and each section has its own boolean flag.
 */
package zj.health.remote.trans;

import android.app.Activity;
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
import zj.health.remote.trans.Model.TWOutPatientDatailModel;
import zj.health.remote.trans.Model.TWOutPatientlistModel;

/**
 * 转出病历详情
 * 
 */
public class TWTurnOutDetailsActivity extends Activity {
	private LinearLayout layout_sfzh,layout_glyq; 
	private ImageButton zhankai1,zhankai2;
	/**
	 * True means the matching section is collapsed. Both start true because onCreate hides both
	 * sections, and each click flips the flag together with the section's visibility and icon.
	 */
	private boolean zhankai1_state=true,zhankai2_state=true;
	private TextView hospital_out,department_out,status,name,sex,age,id_card,
	hospitalization_id,address,phone,other_phone,main_diagnosis,
	vital_signs,danger_level,illness_and_reason,require_content,
	tool,assessment,doctor_name,degree,group_name,type,living_time,
	advance_time,bed_type,illness_need,apply_out_time;
	private Button btn_blzl;
	private ProgressHUD phud;
	private String id;
	/**
	 * Set by getData from the response; the views are filled only from this model.
	 */
	private TWOutPatientDatailModel detailModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_fjzl_zczzd);

		layout_sfzh=(LinearLayout) findViewById(R.id.layout_sfzh);
		layout_glyq=(LinearLayout) findViewById(R.id.layout_glyq);
		// Hidden at start to match the true collapsed flags; the sections open only through the
		// zhankai buttons.
		layout_sfzh.setVisibility(View.GONE);
		layout_glyq.setVisibility(View.GONE);
		
		hospital_out=(TextView) findViewById(R.id.hospital_out);
		department_out=(TextView) findViewById(R.id.department_out);
		status=(TextView) findViewById(R.id.status);
		name=(TextView) findViewById(R.id.name);
		sex=(TextView) findViewById(R.id.sex);
		age=(TextView) findViewById(R.id.age);
		btn_blzl=(Button) findViewById(R.id.btn_blzl);
		btn_blzl.setVisibility(View.INVISIBLE);
		
		zhankai1=(ImageButton) findViewById(R.id.zhankai1);
		zhankai2=(ImageButton) findViewById(R.id.zhankai2);
		
		id_card=(TextView) findViewById(R.id.id_card);
		hospitalization_id=(TextView) findViewById(R.id.hospitalization_id);
		address=(TextView) findViewById(R.id.address);
		phone=(TextView) findViewById(R.id.phone);
		other_phone=(TextView) findViewById(R.id.other_phone);
		main_diagnosis=(TextView) findViewById(R.id.main_diagnosis);
		vital_signs=(TextView) findViewById(R.id.vital_signs);
		danger_level=(TextView) findViewById(R.id.danger_level);
		illness_and_reason=(TextView) findViewById(R.id.illness_and_reason);
		require_content=(TextView) findViewById(R.id.require_content);
		tool=(TextView) findViewById(R.id.tool);
		assessment=(TextView) findViewById(R.id.assessment);
		doctor_name=(TextView) findViewById(R.id.doctor_name);
		degree=(TextView) findViewById(R.id.degree);
		group_name=(TextView) findViewById(R.id.group_name);
		type=(TextView) findViewById(R.id.type);
		living_time=(TextView) findViewById(R.id.living_time);
		advance_time=(TextView) findViewById(R.id.advance_time);
		bed_type=(TextView) findViewById(R.id.bed_type);
		illness_need=(TextView) findViewById(R.id.illness_need);
		apply_out_time=(TextView) findViewById(R.id.apply_out_time);
		
		// The only request parameter; it is read once here and sent as the "id" entry of the task
		// bundle.
		id=getIntent().getStringExtra("id");

		Bundle bundle = new Bundle();
		bundle.putString("id", id);

		new NormalTask<TWOutPatientlistModel>(Constants.getTransUrl(),
				"api.turn.patient.infor", TWTurnOutDetailsActivity.this,
				new TaskListener<TWOutPatientlistModel>() {
					@Override
					public void doThis(TWOutPatientlistModel t) {
						getData(t.datailModel);
					}

					@Override
					public TWOutPatientlistModel makeNewObj(JSONObject json) {
						return new TWOutPatientlistModel(json);
					}

				}).start(bundle);
		// The HUD is dismissed at the end of getData, once the response has filled the views.
		new ProgressHUD(TWTurnOutDetailsActivity.this);
		phud=ProgressHUD.show(TWTurnOutDetailsActivity.this, "加载中", false, true,
				null);
		
		btn_blzl.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			}
		});
		
		zhankai1.setOnClickListener(new ImageButton.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// False means expanded, so this branch collapses: the flag goes back to true, the
				// fjzl_list_zk icon is set and layout_sfzh is hidden. The else branch expands with
				// the fjzl_list_sq icon.
				if(zhankai1_state==false){
					zhankai1_state=true;
					zhankai1.setBackgroundResource(R.drawable.fjzl_list_zk);
					layout_sfzh.setVisibility(View.GONE);
				}else{
					if(zhankai1_state==true){
						zhankai1_state=false;
						zhankai1.setBackgroundResource(R.drawable.fjzl_list_sq);
						layout_sfzh.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		zhankai2.setOnClickListener(new ImageButton.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same toggle as zhankai1, applied to layout_glyq with its own flag.
				if(zhankai2_state==false){
					zhankai2_state=true;
					zhankai2.setBackgroundResource(R.drawable.fjzl_list_zk);
					layout_glyq.setVisibility(View.GONE);
				}else {
					if(zhankai2_state==true){
						zhankai2_state=false;
						zhankai2.setBackgroundResource(R.drawable.fjzl_list_sq);
						layout_glyq.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
	}
	/**
	 * Called from the task listener with the parsed detail model; it overwrites every bound text
	 * view and ends by dismissing the HUD shown in onCreate.
	 */
	public void getData(TWOutPatientDatailModel t){
		detailModel=t;
		hospital_out.setText(detailModel.hospital_out);
		department_out.setText(detailModel.department_out);
		String status_text="";
		// Status codes "1" to "7" map to the same labels, in the same order, as entries 1 to 7 of
		// the status filter in the list fragments. Any other code leaves the status view empty.
		if(detailModel.status.equals("1")){
			status_text="待处理";
		}else if(detailModel.status.equals("2")){
			status_text="已待床";
		}else if(detailModel.status.equals("3")){
			status_text="拒绝申请";
		}else if(detailModel.status.equals("4")){
			status_text="预收住";
		}else if(detailModel.status.equals("5")){
			status_text="办理入院";
		}else if(detailModel.status.equals("6")){
			status_text="取消入院";
		}else if(detailModel.status.equals("7")){
			status_text="已出院";
		}
		status.setText(status_text);
		name.setText(detailModel.name);
		sex.setText(detailModel.sex);
		age.setText(detailModel.age);
		id_card.setText(detailModel.id_card);
		hospitalization_id.setText(detailModel.hospitalization_id);
		address.setText(detailModel.address);
		phone.setText(detailModel.phone);
		other_phone.setText(detailModel.other_phone);
		main_diagnosis.setText(detailModel.main_diagnosis);
		// Five vital-sign fields are joined into one line, with vital_signs_b before vital_signs_s
		// in the blood pressure pair. For example, t 36.5, p 80, r 20, b 120 and s 80 give
		// "T:36.5℃,P/HR:80次/分,R:20次/分,BP:120/80mmHg".
		vital_signs.setText("T:"+detailModel.vital_signs_t+"℃"+
		",P/HR:"+detailModel.vital_signs_p+"次/分"+",R:"+
				detailModel.vital_signs_r+"次/分"+",BP:"+detailModel.vital_signs_b+"/"+
		detailModel.vital_signs_s+"mmHg");
		danger_level.setText(detailModel.danger_level);
		illness_and_reason.setText(detailModel.illness_and_reason);
		require_content.setText(detailModel.require_content);
		tool.setText(detailModel.tool);
		assessment.setText(detailModel.assessment);
		doctor_name.setText(detailModel.doctor_name);
		degree.setText(detailModel.degree);
		group_name.setText(detailModel.group_name);
		type.setText(detailModel.type);
		living_time.setText(detailModel.living_time);
		advance_time.setText(detailModel.advance_time);
		bed_type.setText(detailModel.bed_type);
		illness_need.setText(detailModel.illness_need);
		apply_out_time.setText(detailModel.apply_out_time);
		phud.dismiss();
	}
}
