/*
 * Shows one imaging case in detail. onCreate hides the collapsible panels, the slide thumbnails
 * and the action buttons, then requests the case detail for the case_id extra and shows a loading
 * HUD. When the reply arrives, getData fills every text view, wires the buttons that open related
 * screens, uses case_status to choose which actions appear, and dismisses the HUD last. Each of
 * the three expand buttons flips its own boolean that tracks whether its panel is collapsed.
 * Accepting a case sends a second request, and its result goes to getData2, which starts
 * RemoteImageActivity and closes this screen.
 */
package zj.health.remote.image;

import android.app.Activity;
import android.content.Intent;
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
import zj.health.remote.image.Model.YXDetailModel;
import zj.health.remote.pathology.RPTHYYActivity;
import zj.health.remote.video.QAVData;

public class YXCaseDetailsActivity extends Activity {

	private TextView name;
	private TextView sex;
	private TextView age;
	private TextView case_status;
	private Button btn_hzbg;
	private Button btn_kqsp;
	private Button btn_blzl;
	private Button btn_txbg;
	private Button btn_ty;
	private Button btn_jj;
	private Button btn_thyy;
	/**
	 * Id from the launching intent's "case_id" extra, used only for the initial detail request;
	 * getData builds its own string copy from the loaded model.
	 */
	private String case_id;
	
	//检查信息
	private TextView inspect_part;
	private TextView profession;
	private TextView clinic_diagnosis;
	private TextView early_diagnosis;
	private TextView clinical_data;
	
	//病情信息展开按钮
	private ImageButton zhankai1;
	//患者资料展开按钮
	private ImageButton zhankai2;
	//申请单位展开按钮
	private ImageButton zhankai3;
	/**
	 * Each flag is true while its panel is collapsed (GONE), which matches the hidden state set in
	 * onCreate; a click on the matching expand button flips the flag and swaps the icon.
	 */
	private boolean zhankai1_state = true;
	private boolean zhankai2_state = true;
	private boolean zhankai3_state = true;
	
	//患者信息
	private TextView marriage;
	private TextView nation;
	private TextView job;
	private TextView card;
	private TextView visit_id;
	private TextView address;
	private TextView phone;
	
	//申请单位信息
	private TextView hospital_name;
	private TextView departments;
	private TextView doctor_name;
	private TextView doctor_phone;
	private TextView apply_time;
	
	/**
	 * Bar holding the write-report, accept and reject buttons; getData makes it visible only for
	 * status 2 and 3.
	 */
	private RelativeLayout layout_txbg;
	private LinearLayout layout_bqxx;
	private LinearLayout layout_hzzl;
	private LinearLayout layout_sqdw;
	
	/**
	 * Up to four slide thumbnails, hidden until getData fills them in list order.
	 */
	private ImageView img_qiepian1;
	private ImageView img_qiepian2;
	private ImageView img_qiepian3;
	private ImageView img_qiepian4;
	
	/**
	 * Loading indicator shown once the detail request has started and dismissed at the end of
	 * getData.
	 */
	private ProgressHUD phud;
	
	/**
	 * Last loaded case; the slide click listeners read this field at click time instead of
	 * capturing getData's parameter.
	 */
	private YXDetailModel caseDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fjzl_yxcasedetails);
		
		layout_bqxx = (LinearLayout) findViewById(R.id.layout_bqxx);
		layout_hzzl = (LinearLayout) findViewById(R.id.layout_hzzl);
		layout_sqdw = (LinearLayout) findViewById(R.id.layout_sqdw);
		
		// All three detail panels start collapsed, which is why the zhankai flags start as true.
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
		img_qiepian1.setVisibility(View.GONE);
		img_qiepian2.setVisibility(View.GONE);
		img_qiepian3.setVisibility(View.GONE);
		img_qiepian4.setVisibility(View.GONE);
		zhankai1 = (ImageButton) findViewById(R.id.zhankai1);
		zhankai2 = (ImageButton) findViewById(R.id.zhankai2);
		zhankai3 = (ImageButton) findViewById(R.id.zhankai3);
		
		inspect_part = (TextView) findViewById(R.id.inspect_part);
		profession = (TextView) findViewById(R.id.profession);
		clinic_diagnosis = (TextView) findViewById(R.id.clinic_diagnosis);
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
		btn_thyy= (Button) findViewById(R.id.btn_thyy);
		// Every action button and its bar start hidden; getData reveals only those that fit the
		// case status, so an unrecognised status leaves them all hidden.
		layout_txbg.setVisibility(View.GONE);
		btn_txbg.setVisibility(View.GONE);
		btn_ty.setVisibility(View.GONE);
		btn_jj.setVisibility(View.GONE);
		btn_thyy.setVisibility(View.GONE);
		
		
		// The case_id extra is the only request parameter; makeNewObj turns the JSON reply into a
		// YXDetailModel and doThis passes it to getData.
		case_id = getIntent().getStringExtra("case_id");
		Bundle bundle = new Bundle();
		bundle.putString("case_id", case_id);
		new NormalTask<YXDetailModel>(Constants.getImageUrl(), "api.pacs.top.case.detail",YXCaseDetailsActivity.this, new TaskListener<YXDetailModel>() {

			@Override
			public void doThis(YXDetailModel model) {
				getData(model);
			}

			@Override
			public YXDetailModel makeNewObj(JSONObject json) {
				return new YXDetailModel(json);
			}
			
		}).startNew(bundle);
		
		new ProgressHUD(YXCaseDetailsActivity.this);
		// Shown after startNew, so the request is already under way; getData dismisses it.
		phud = ProgressHUD.show(YXCaseDetailsActivity.this, "加载中", false, true, null);
		
		zhankai1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A true flag means collapsed: the second branch expands the panel and shows the
				// collapse icon, and the first collapses it again. Example: on the first click the
				// flag is true, so the panel becomes VISIBLE and the flag becomes false; on the
				// second click the panel goes back to GONE and the flag to true.
				if(!zhankai1_state) {
					zhankai1_state = true;
					zhankai1.setBackgroundResource(R.drawable.fjzl_list_zk);
					layout_bqxx.setVisibility(View.GONE);
				}else if(zhankai1_state) {
					zhankai1_state = false;
					zhankai1.setBackgroundResource(R.drawable.fjzl_list_sq);
					layout_bqxx.setVisibility(View.VISIBLE);
				}
			}
		});
		
		zhankai2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same toggle as the first panel, applied to layout_hzzl.
				if(!zhankai2_state) {
					zhankai2_state = true;
					zhankai2.setBackgroundResource(R.drawable.fjzl_list_zk);
					layout_hzzl.setVisibility(View.GONE);
				}else if(zhankai2_state) {
					zhankai2_state = false;
					zhankai2.setBackgroundResource(R.drawable.fjzl_list_sq);
					layout_hzzl.setVisibility(View.VISIBLE);
				}
			}
		});
		
		zhankai3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same toggle again, applied to layout_sqdw.
				if(!zhankai3_state) {
					zhankai3_state = true;
					zhankai3.setBackgroundResource(R.drawable.fjzl_list_zk);
					layout_sqdw.setVisibility(View.GONE);
				}else if(zhankai3_state) {
					zhankai3_state = false;
					zhankai3.setBackgroundResource(R.drawable.fjzl_list_sq);
					layout_sqdw.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Fills the screen from a loaded case and wires every action to it; it runs once for each
	 * detail reply. The listeners capture the final locals below, so they keep this model's
	 * values, except the slide listeners, which read the caseDetail field.
	 */
	public void getData(final YXDetailModel caseDetail) {
		this.caseDetail = caseDetail;
		
		name.setText(caseDetail.patient.name);
		// Only the exact value "M" shows 男; any other value, including an empty string, shows 女.
		sex.setText(caseDetail.patient.sex.equals("M")?"男":"女");
		age.setText(caseDetail.patient.age);
		String status = "";
		
		final String lanrelor_clinic_id = caseDetail.lanrelor_clinic_id;
		// The case id is rebuilt as a string from the model and shadows the case_id field; this
		// copy is what the child screens and the accept request receive.
		final String case_id = "" + caseDetail.case_id;
		// These locals shadow the TextView fields of the same names; the listeners below capture
		// them as plain strings.
		final String name = caseDetail.patient.name;
		final String sex = caseDetail.patient.sex;
		final String age= caseDetail.patient.age;
		
		//退回原因按钮监听
		btn_thyy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(YXCaseDetailsActivity.this, RPTHYYActivity.class);
				// The return-reason screen gets reason_refuse from the loaded model; this button
				// is only made visible for status 4.
				intent.putExtra("reason_refuse", caseDetail.reason_refuse);
				startActivity(intent);
			}
		});
		
		//病历资料按钮监听
		btn_blzl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(YXCaseDetailsActivity.this, DZBLActivity.class);
				intent.putExtra("lanrelor_clinic_id", lanrelor_clinic_id);
				intent.putExtra("case_id", case_id);
				intent.putExtra("name", name);
				intent.putExtra("sex", sex);
				intent.putExtra("age", age);
				intent.putExtra("rukou", "0");
				startActivity(intent);
			}
		});
		
		//报告详情按钮监听
		btn_hzbg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(YXCaseDetailsActivity.this, YXReportDetailActivity.class);
				intent.putExtra("case_id", case_id);
				startActivity(intent);
			}
		});
		
		//开启视频按钮监听
		if (TextUtils.isEmpty(caseDetail.room_id)) {
			btn_kqsp.setBackgroundResource(R.drawable.buttonshape3);
			btn_kqsp.setClickable(false);
		} else {
			btn_kqsp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					btn_kqsp.setClickable(false);
					
					//识别码
					String identifier_client = FJZL_AppConfig.UserId;
					//客户端帐号
					String userName = FJZL_AppConfig.UserName;
					//openID
					String openid = FJZL_AppConfig.DoctorId;
					//显示的用户名
					String client_show_user_name = FJZL_AppConfig.UserName;
					String time = "" + System.currentTimeMillis();
					String session_id = time.substring(time.length() - 6, time.length());
					//服务端返回的roomId
					int roomid = Integer.parseInt(caseDetail.room_id);
					String sig = QAVData.sig;
					
					// The login model is copied field by field from the shared QAVData values;
					// openid (the doctor id) and the display name are passed to startMe
					// separately.
					TSLLoginModel model = new TSLLoginModel();
					model.setAppid(QAVData.appid);
					model.setClassid(QAVData.classid);
					model.setMes(QAVData.mes);
					model.setResult(QAVData.result);
					model.setSig(QAVData.sig);
					model.setType(QAVData.type);
					
					LivingRoomActivity.startMe(YXCaseDetailsActivity.this, model, openid, roomid, client_show_user_name);
					btn_kqsp.setClickable(true);
				}
			});
		}
		
		//填写报告按钮监听
		btn_txbg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(YXCaseDetailsActivity.this, YXXBGActivity.class);
				intent.putExtra("case_id", case_id);
				startActivity(intent);
			}
		});
		
		//接受病例按钮监听
		btn_ty.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("case_id", case_id);
				// Accepting sends only case_id; makeNewObj turns ret_info into a decimal string
				// (optInt gives 0 when the key is missing or not a number), and getData2 shows
				// that string.
				new NormalTask<String>(Constants.getImageUrl(), "api.pacs.top.case.agree",YXCaseDetailsActivity.this, new TaskListener<String>() {

					@Override
					public void doThis(String model) {
						getData2(model);
					}

					@Override
					public String makeNewObj(JSONObject json) {
						return "" + json.optInt("ret_info");
					}
				}).startNew(bundle);
				
			}
		});
		//拒绝病例申请按钮监听
		btn_jj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(YXCaseDetailsActivity.this, YXJJBLActivity.class);
				intent.putExtra("case_id", case_id);
				startActivity(intent);
			}
		});
		
		// Status codes: 2 shows accept and reject, 3 shows write-report, 4 hides the action bar
		// and shows the return-reason button, and 5 hides the bar. Codes 2 to 4 also grey out and
		// disable the report button. Any other code leaves the status text empty and keeps the
		// visibility set in onCreate.
		if(caseDetail.case_status == 2) {
			status = "未审批";
			btn_hzbg.setBackgroundResource(R.drawable.buttonshape3);
			btn_hzbg.setClickable(false);
			layout_txbg.setVisibility(View.VISIBLE);
			btn_txbg.setVisibility(View.GONE);
			btn_ty.setVisibility(View.VISIBLE);
			btn_jj.setVisibility(View.VISIBLE);
		}else if(caseDetail.case_status == 3){//填写报告
			status = "待诊断";
			btn_hzbg.setBackgroundResource(R.drawable.buttonshape3);
			btn_hzbg.setClickable(false);
			layout_txbg.setVisibility(View.VISIBLE);
			btn_txbg.setVisibility(View.VISIBLE);
			btn_ty.setVisibility(View.GONE);
			btn_jj.setVisibility(View.GONE);
						
		}else if(caseDetail.case_status == 4){
			status = "被退回";
			btn_hzbg.setBackgroundResource(R.drawable.buttonshape3);
			btn_hzbg.setClickable(false);
			layout_txbg.setVisibility(View.GONE);
			btn_txbg.setVisibility(View.GONE);
			btn_ty.setVisibility(View.GONE);
			btn_jj.setVisibility(View.GONE);
			btn_thyy.setVisibility(View.VISIBLE);
		}else if(caseDetail.case_status == 5){
			status = "已诊断";
			layout_txbg.setVisibility(View.GONE);
		}
		case_status.setText(status);
		// The records button is greyed out and disabled when lanrelor_clinic_id is empty or parses
		// to zero or less, for example "0" or "-1"; a non-numeric id makes parseInt throw
		// NumberFormatException.
		if(TextUtils.isEmpty(caseDetail.lanrelor_clinic_id) || Integer.parseInt(caseDetail.lanrelor_clinic_id) <= 0 || caseDetail.lanrelor_clinic_id == null){
			btn_blzl.setBackgroundResource(R.drawable.buttonshape3);
			btn_blzl.setClickable(false);
		}
		// Index i fills the i-th image view, so only the first four slides get a thumbnail; a list
		// of six fills all four views and skips the last two. Each click opens YXSlideWebActivity
		// with that slide's pacs_url, read by a fixed index from the caseDetail field at click
		// time.
		if(caseDetail.list_slide != null && caseDetail.list_slide.size() != 0){
			for(int i = 0;i < caseDetail.list_slide.size();i++){
				if(i == 0){
					img_qiepian1.setVisibility(View.VISIBLE);
					Glide.with(YXCaseDetailsActivity.this)
					.load(caseDetail.list_slide.get(i).thumbnail_url) 
					.centerCrop()
					.into(img_qiepian1);
					
					img_qiepian1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(YXCaseDetailsActivity.this, YXSlideWebActivity.class);
							intent.putExtra("pacs_url", YXCaseDetailsActivity.this.caseDetail.list_slide.get(0).pacs_url);
							startActivity(intent);
						}
					});
				}else if(i == 1){
					img_qiepian2.setVisibility(View.VISIBLE);
					Glide.with(YXCaseDetailsActivity.this)
					.load(caseDetail.list_slide.get(i).thumbnail_url) 
					.centerCrop()
					.into(img_qiepian2);
					
					img_qiepian2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(YXCaseDetailsActivity.this, YXSlideWebActivity.class);
							intent.putExtra("pacs_url", YXCaseDetailsActivity.this.caseDetail.list_slide.get(1).pacs_url);
							startActivity(intent);
						}
					});
				}else if(i == 2){
					img_qiepian3.setVisibility(View.VISIBLE);
					Glide.with(YXCaseDetailsActivity.this)
					.load(caseDetail.list_slide.get(i).thumbnail_url) 
					.centerCrop()
					.into(img_qiepian3);
					
					img_qiepian3.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(YXCaseDetailsActivity.this, YXSlideWebActivity.class);
							intent.putExtra("pacs_url", YXCaseDetailsActivity.this.caseDetail.list_slide.get(2).pacs_url);
							startActivity(intent);
						}
					});
				}else if(i == 3){
					img_qiepian4.setVisibility(View.VISIBLE);
					Glide.with(YXCaseDetailsActivity.this)
					.load(caseDetail.list_slide.get(i).thumbnail_url) 
					.centerCrop()
					.into(img_qiepian4);
					
					img_qiepian4.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(YXCaseDetailsActivity.this, YXSlideWebActivity.class);
							intent.putExtra("pacs_url", YXCaseDetailsActivity.this.caseDetail.list_slide.get(3).pacs_url);
							startActivity(intent);
						}
					});
				}
			}
		}
		// The model must carry illness, patient and apply sections, since each one is read
		// directly.
		inspect_part.setText(caseDetail.illness.inspect_part);
		profession.setText(caseDetail.illness.profession);
		clinic_diagnosis.setText(caseDetail.illness.clinic_diagnosis);
		early_diagnosis.setText(caseDetail.illness.early_diagnosis);
		clinical_data.setText(caseDetail.illness.clinical_data);
		marriage.setText(caseDetail.patient.marriage);
		nation.setText(caseDetail.patient.nation);
		job.setText(caseDetail.patient.job);
		card.setText(caseDetail.patient.card);
		visit_id.setText(caseDetail.patient.visit_id);
		address.setText(caseDetail.patient.address);
		phone.setText(caseDetail.patient.phone);
		hospital_name.setText(caseDetail.apply.hospital_name);
		departments.setText(caseDetail.apply.department);
		doctor_name.setText(caseDetail.apply.doctor_name);
		doctor_phone.setText(caseDetail.apply.doctor_phone);
		apply_time.setText(caseDetail.apply.apply_time);
		
		// Dismissed last, so the HUD stays up until every field has been filled.
		phud.dismiss();
	}
	
	//处理接受病例的结果
	public void getData2(String message) {
		// Shows the server's ret_info number whatever its value, then starts RemoteImageActivity
		// and finishes this screen; the value is not checked before leaving.
		Toast.makeText(YXCaseDetailsActivity.this, message,Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.setClass(this, RemoteImageActivity.class);
		startActivity(intent);
		YXCaseDetailsActivity.this.finish();
	}
		
	
}
