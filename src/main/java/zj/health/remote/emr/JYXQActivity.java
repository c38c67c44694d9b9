/*
 * Shows a lab-test detail. The test number and test name extras fill two text views, and the
 * "details" extra, a JSON array in text form, is parsed by ParseUtil.parseList into JYXQLISTModel
 * rows shown through JYXQLISTAdapter.
 */
package zj.health.remote.emr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import zj.health.remote.R;
import zj.health.remote.base.util.ParseUtil;
import zj.health.remote.emr.Adapter.JYXQLISTAdapter;
import zj.health.remote.emr.Model.JYXQLISTModel;

/**
 * 检验详情
 * 
 */
public class JYXQActivity extends Activity {
	TextView test_name; // 检验号
	TextView sample_type; // 检验名称
	ListView list_view;
	JYXQLISTAdapter adapter;

	String assay_no, assay_name;
	String details;
	ArrayList<JYXQLISTModel> list_details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fjzl_dzbl_xq_jianyan);

		test_name = (TextView) findViewById(R.id.test_name);
		sample_type = (TextView) findViewById(R.id.sample_type);
		list_view = (ListView) findViewById(R.id.list_view);

		Intent intent = getIntent();
		assay_no = intent.getStringExtra("assay_no");
		assay_name = intent.getStringExtra("assay_name");
		details = intent.getStringExtra("details");

		// 得到JSONArray
		JSONArray JA;
		try {
			// If details is not valid JSON array text, the JSONException is caught here and
			// list_details keeps its earlier value, null, when the adapter is built.
			JA = new JSONArray(details);
			list_details = ParseUtil.parseList(list_details, JA, JYXQLISTModel.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The adapter gets whatever list_details holds after the parse attempt above.
		adapter = new JYXQLISTAdapter(this, list_details);

		test_name.setText(assay_no);
		sample_type.setText(assay_name);
		list_view.setAdapter(adapter);
	}
}
