/*
 * Shows the diagnosis report for one case. onCreate requests the report detail for the case_id
 * extra, parses the reply into an RPZDBGModel and shows a loading HUD. getData then fills the
 * gennerally_see, diagnosis and diagnosis_time views and dismisses the HUD.
 */
package zj.health.remote.image;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONObject;

import zj.health.remote.R;
import zj.health.remote.base.Constants;
import zj.health.remote.base.net.NormalTask;
import zj.health.remote.base.net.TaskListener;
import zj.health.remote.base.widget.ProgressHUD;
import zj.health.remote.pathology.Model.RPZDBGModel;

public class YXReportDetailActivity extends Activity {
	
	private RPZDBGModel report;
	private ProgressHUD phud;
	private String case_id;
	TextView gennerally_see;
	TextView diagnosis;
	TextView diagnosis_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fjzl_yxreportdetails);
		
		gennerally_see = (TextView) findViewById(R.id.gennerally_see);
		diagnosis = (TextView) findViewById(R.id.diagnosis);
		diagnosis_time = (TextView) findViewById(R.id.diagnosis_time);
		
		
		case_id = getIntent().getStringExtra("case_id");
		
		Bundle bundle = new Bundle();
		bundle.putString("case_id", case_id);
		new NormalTask<RPZDBGModel>(Constants.getImageUrl(), "api.pacs.case.report.detail",YXReportDetailActivity.this, new TaskListener<RPZDBGModel>() {

			@Override
			public void doThis(RPZDBGModel model) {
				getData(model);
			}

			@Override
			public RPZDBGModel makeNewObj(JSONObject json) {
				return new RPZDBGModel(json);
			}
		}).startNew(bundle);
		
		new ProgressHUD(YXReportDetailActivity.this);
		// Shown after the request starts; only getData dismisses it, so it stays up until a report
		// arrives.
		phud = ProgressHUD.show(YXReportDetailActivity.this, "加载中", false, true, null);
	}
	
	/**
	 * Stores the report and copies its three text fields into the views, then closes the HUD.
	 */
	public void getData(RPZDBGModel report) {
		this.report = report;
		gennerally_see.setText(report.gennerally_see);
		diagnosis.setText(report.diagnosis);
		diagnosis_time.setText(report.diagnosis_time);
		phud.dismiss();
	}
	
}
