/*
 * Lists remote pathology cases in a pull-to-refresh, load-more list, filtered by a hospital
 * spinner and a status spinner. Every request goes through initData, which posts the current
 * filters and page. It then routes the response by a type code: 1 rebuilds the adapter, 2 replaces
 * the rows, and 3 appends them. The filters, page and first-load flag are shared fields that the
 * callbacks set before each request. The first response also replaces the hospital spinner's
 * entries with the server's list.
 */
package zj.health.remote.pathology;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

import zj.health.remote.R;
import zj.health.remote.base.Constants;
import zj.health.remote.base.FJZL_AppConfig;
import zj.health.remote.base.net.NormalTask;
import zj.health.remote.base.net.TaskListener;
import zj.health.remote.base.widget.ProgressHUD;
import zj.health.remote.base.widget.xlist.XListView;
import zj.health.remote.pathology.Adapter.RemotePathologyAdapter;
import zj.health.remote.pathology.Model.RPlistModel;
import zj.health.remote.pathology.Model.RemotePathologyModel;

public class RemotePathologyActivity extends Activity implements XListView.IXListViewListener {

	public ArrayList<RPlistModel> list_case;
	private static final int page_size = 20;
	private XListView list_caselist;
	private List<String> hospital_names;
	private List<String> status_names;
	private List<String> hospital_ids;
	private ArrayAdapter<String> hospital_adapter;
	private ArrayAdapter<String> status_adapter;
	private RemotePathologyAdapter adapter;
	private NiceSpinner spinner_status;
	private NiceSpinner spinner_hospital;
	private TextView text_grzx;
	private Context context;

	// 默认为全部（0），
	private int int_hospital_id = 0;
	/**
	 * 0 means all statuses; otherwise this holds the case_status code sent to the server, from 2
	 * to 5.
	 */
	private int int_status = 0;
	/**
	 * The page number starts at 1. onLoadMore raises it before requesting, while onRefresh and the
	 * filter changes reset it to 1.
	 */
	private int page = 1;
	private ProgressHUD phud;
	
	/**
	 * Stays true until the first getData call, which uses it to load the hospital list only once.
	 */
	private boolean first = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list_pathology);
		context = this;

		spinner_hospital = (NiceSpinner) findViewById(R.id.spinner_hospital);
		spinner_status = (NiceSpinner) findViewById(R.id.spinner_status);
		list_caselist = (XListView) findViewById(R.id.list_caselist1);
		list_caselist.setPullLoadEnable(true);
		list_caselist.setXListViewListener(this);

		initData(1);
		// ProgressBar
		new ProgressHUD(RemotePathologyActivity.this);
		phud = ProgressHUD.show(this, "加载中", false, true, null);

		hospital_names = new ArrayList<String>();
		hospital_names.add("全部医院");
		// Holds hospital ids by the same index as the names in hospital_names. The "0" matches the
		// default int_hospital_id for all hospitals.
		hospital_ids = new ArrayList<String>();
		hospital_ids.add("0");
		status_names = new ArrayList<String>();
		// Positions 1 to 4 here map to status codes 2 to 5 in the status listener, the same codes
		// RemotePathologyAdapter labels.
		status_names.add("全部");
		status_names.add("未审批");
		status_names.add("待诊断");
		status_names.add("被退回");
		status_names.add("已诊断");
		hospital_adapter = new ArrayAdapter<String>(RemotePathologyActivity.this,
				android.R.layout.simple_spinner_item, hospital_names);
		status_adapter = new ArrayAdapter<String>(RemotePathologyActivity.this,
				android.R.layout.simple_spinner_item, status_names);
		hospital_adapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		status_adapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

		spinner_hospital.setAdapter(hospital_adapter);
		spinner_status.setAdapter(status_adapter);
		
		
		
	}

	/**
	 * Handles type-1 responses, from the first load and every filter change. It builds a new
	 * adapter over the returned list, so list_case and adapter always hold the latest filtered
	 * result that getData2 and getData3 then change in place.
	 */
	public void getData(RemotePathologyModel model) {
		list_case = model.list_case;
		adapter = new RemotePathologyAdapter(this, list_case);
		list_caselist.setAdapter(adapter);
		if(first){
			first = false;
			// Clearing both lists drops the local all-hospitals entry. From then on, names and ids
			// come only from the server and stay index-aligned because each loop pass adds one of
			// each.
			hospital_names.removeAll(hospital_names);
			hospital_ids.removeAll(hospital_ids);
			for(int i = 0;i<model.list_hospital.size();i++){
				 hospital_names.add(model.list_hospital.get(i).hospital_name);
				 hospital_ids.add(model.list_hospital.get(i).hospital_id);
				}
			 hospital_adapter.notifyDataSetChanged();
		}

		
		phud.dismiss();
		
		// The listeners are attached after hospital_ids is filled, so a selected position always
		// finds an id. They are attached again on every getData call.
		spinner_hospital
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Integer.parseInt throws NumberFormatException if the server's id is not
						// a decimal integer.
						int_hospital_id = Integer.parseInt(hospital_ids.get(position));
						page = 1;
						initData(1);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		spinner_status
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Example: position 2 gives int_status 3, the code the list rows label the
						// same as this entry; position 0 sends 0 for all.
						if (position >= 1) {
							int_status = position + 1;
						} else {
							int_status = 0;
						}

						page = 1;

						initData(1);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

	}
	

	/**
	 * type picks the response handler: 1 is getData, 2 is getData2, 3 is getData3, and any other
	 * value drops the response. Query values are read from the fields at call time, so callers set
	 * page and the filters first.
	 */
	private void initData(final int type) {
		Bundle bundle = new Bundle();
	    bundle.putString("token", FJZL_AppConfig.Token);
	    bundle.putString("hospital_id",  String.valueOf(int_hospital_id));
	    bundle.putString("case_status", String.valueOf(int_status));
	    bundle.putString("page_no",String.valueOf(page));
	    bundle.putString("page_size", String.valueOf(page_size));

		new NormalTask<RemotePathologyModel>(Constants.getPathologyUrl(),
				"api.bl.top.case.list", RemotePathologyActivity.this,
				new TaskListener<RemotePathologyModel>() {

					@Override
					public void doThis(RemotePathologyModel model) {

						switch (type) {
						case 1:
							getData(model);
							break;
						case 2:
							getData2(model);
							break;
						case 3:
							getData3(model);
							break;
						default:
							break;
						}

					}

					@Override
					public RemotePathologyModel makeNewObj(JSONObject obj) {
						return new RemotePathologyModel(obj);
					}
				}).startNew(bundle);

	}

	@Override
	public void onRefresh() {
		page = 1;
		initData(2);

	}

	@Override
	public void onLoadMore() {
		page++;
		initData(3);
	}

	/**
	 * Stops the refresh indicator and replaces the rows in place. It needs the adapter and
	 * list_case created by an earlier getData.
	 */
	public void getData2(RemotePathologyModel model) {

		list_caselist.stopRefresh();
		list_case.clear();
		list_case.addAll(model.list_case);
		adapter.notifyDataSetChanged();
		page = 1;

	}

	/**
	 * Stops the load-more indicator and appends the next page to the current rows; an empty page
	 * adds nothing while page stays raised.
	 */
	public void getData3(RemotePathologyModel model) {
		list_caselist.stopLoadMore();
		list_case.addAll(model.list_case);
		adapter.notifyDataSetChanged();

	}

}
