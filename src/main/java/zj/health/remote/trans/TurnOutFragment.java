/*
 * Loads turn-out referral cases from "api.turn.out.patient.list.fresh" and lets the user narrow
 * them by hospital and status. Filter state lives in int_hospital_id and int_status, and initData
 * turns them into request parameters. The task listener passes the parsed TWTurnOutModel to
 * getData, which rebuilds the list, fills the hospital spinner once and rebinds both spinner
 * listeners. Their selections call initData again.
 */
package zj.health.remote.trans;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
import zj.health.remote.trans.Adapter.TWTurnOutAdapter;
import zj.health.remote.trans.Model.TWTurnOutModel;

/**
 * 转出的模块
 * 
 */
public class TurnOutFragment extends Fragment implements View.OnClickListener {

	private NiceSpinner spinner_hospital;
	private NiceSpinner spinner_status;
	private ListView list_caselist;
	/**
	 * These are the spinner labels. Index i here pairs with the hospital id at index i of
	 * hospital_ids, so both lists must stay the same length and order.
	 */
	private List<String> hospital_names; 
	private ArrayAdapter<String> hospital_adapter;
	private List<String> status_names; 
	private ArrayAdapter<String> status_adapter;
	private List<String> hospital_ids; //存放医院ID
	ProgressHUD phud;
	TWTurnOutAdapter adapter;
	/**
	 * Cleared by the first getData call so the hospital choices are added once per fragment
	 * instance; onCreate sets it back to true.
	 */
	private boolean first=true;
	private int int_hospital_id=0;
	private int int_status=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		first=true;
		int_hospital_id=0;
		int_status=0;
		// 数据
		hospital_names = new ArrayList<String>();
		hospital_names.add("全部医院");
		hospital_ids = new ArrayList<String>();
		// Id "0" pairs with the "all hospitals" label and later maps to no out_hospital_id
		// parameter.
		hospital_ids.add("0");
		
		status_names = new ArrayList<String>();
		// List index equals the status code that is sent: index 0 means no filter, and indexes 1
		// to 7 go out as "1" to "7".
		status_names.add("全部");
		status_names.add("待处理");
		status_names.add("已待床");
		status_names.add("拒绝申请");
		status_names.add("预收住");
		status_names.add("办理入院");
		status_names.add("取消入院");
		status_names.add("已出院");
		
		
		// 适配器
		hospital_adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, hospital_names);
		status_adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, status_names);
		
		// 样式
		hospital_adapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		status_adapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.layout_fjzl_turnout, container, false);
		spinner_hospital=(NiceSpinner) view.findViewById(R.id.spinner_hospital);
		spinner_status=(NiceSpinner) view.findViewById(R.id.spinner_status);
		list_caselist=(ListView) view.findViewById(R.id.list_caselist);
		
		spinner_hospital.setAdapter(hospital_adapter);
		spinner_status.setAdapter(status_adapter);
		
		// The first load runs with both filters at zero, so only hospital_id, page_size and token
		// are sent.
		initData();
		
		
		
		new ProgressHUD(getActivity());
		phud = ProgressHUD.show(getActivity(), "加载中", false, true, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	public void getData(TWTurnOutModel t){
		
		// 适配器
		adapter = new TWTurnOutAdapter(getActivity(), t.list);
		list_caselist.setAdapter(adapter);
		
		
		
		if (first) {
			first = false;
			// Appends each hospital's name and id in the same pass, keeping hospital_names and
			// hospital_ids aligned for the position lookup in the listener below.
			for (int i = 0; i < t.list_hospital.size(); i++) {
				hospital_names.add(t.list_hospital.get(i).hospital_name);
				hospital_ids.add(t.list_hospital.get(i).hospital_id);
			}
			hospital_adapter.notifyDataSetChanged();
		}
		// Dismisses the HUD shown in onCreateView.
		phud.dismiss();
		
		// Listeners are set again on every response. Each selection stores the filter and starts a
		// fresh request, which comes back through getData.
		spinner_hospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// For example, choosing position 1 whose id is "8" sets 8 and sends
				// out_hospital_id "8"; the stored id must be numeric for parseInt.
				int_hospital_id=Integer.parseInt(hospital_ids.get(position));
				
				initData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 5 becomes status "5", the fifth label after "all".
				int_status=position;
				initData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	private void initData(){
		Bundle bundle = new Bundle();
	// A zero status or hospital filter is omitted, so the request carries no status or
	// out_hospital_id entry.
	if(!(int_status==0)) 
	bundle.putString("status",""+int_status);
		// 医院id
		bundle.putString("hospital_id", FJZL_AppConfig.UnitId);
	if(!(int_hospital_id==0))	
	bundle.putString("out_hospital_id",""+int_hospital_id);	
		//每页大小
		bundle.putString("page_size", "1000");	
		bundle.putString("token", FJZL_AppConfig.Token);
		new NormalTask<TWTurnOutModel>(Constants.getTransUrl(),
				"api.turn.out.patient.list.fresh", getActivity(),
				new TaskListener<TWTurnOutModel>() {
					@Override
					public void doThis(TWTurnOutModel t) {
						getData(t);
					}

					@Override
					public TWTurnOutModel makeNewObj(JSONObject json) {
						return new TWTurnOutModel(json);
					}

				}).start(bundle);
	}
}
