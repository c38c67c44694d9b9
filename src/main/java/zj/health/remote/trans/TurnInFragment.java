/*
 * Lists turn-in referral cases and filters them by source hospital and status. onCreate seeds both
 * spinner lists with an "all" entry at index 0, and onCreateView attaches them and calls initData,
 * which posts the current filters to "api.turn.in.patient.list.fresh". Each response reaches
 * getData, which replaces the list adapter, fills the hospital spinner from the first response
 * only, and registers spinner listeners that store the new filter and call initData again.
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
import zj.health.remote.trans.Adapter.TWTurnInAdapter;
import zj.health.remote.trans.Model.TWTurnInModel;

/**
 * 转入的模块
 * 
 */
public class TurnInFragment extends Fragment implements View.OnClickListener {

	TWTurnInAdapter adapter;
	private NiceSpinner spinner_hospital;
	private NiceSpinner spinner_status;
	private ListView list_caselist;
	/**
	 * These are the spinner labels. Index i here pairs with the hospital id at index i of
	 * hospital_ids, so both lists must always be appended together.
	 */
	private List<String> hospital_names; 
	private ArrayAdapter<String> hospital_adapter;
	private List<String> status_names; 
	private ArrayAdapter<String> status_adapter;
	private List<String> hospital_ids; //存放医院ID
	ProgressHUD phud;
	/**
	 * True until the first response arrives; it keeps the hospital options from being appended
	 * again on later refreshes.
	 */
	private boolean first=true;
	/**
	 * Zero means no hospital filter, matching the "0" id paired with the first spinner entry.
	 */
	private int int_hospital_id=0;
	/**
	 * Spinner position of the status filter, sent as the status code; zero is the "all" entry.
	 */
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
		// Placeholder id for the "all hospitals" label, so index 0 in both lists stays paired.
		hospital_ids.add("0");
		
		status_names = new ArrayList<String>();
		// Positions 1 to 7 are sent unchanged as the status code, so reordering these labels
		// changes which code each one sends.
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
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;

		view = inflater.inflate(R.layout.layout_fjzl_turnin, container, false);
		
		spinner_hospital=(NiceSpinner) view.findViewById(R.id.spinner_hospital);
		spinner_status=(NiceSpinner) view.findViewById(R.id.spinner_status);
		list_caselist=(ListView) view.findViewById(R.id.list_caselist);
		
		spinner_hospital.setAdapter(hospital_adapter);
		spinner_status.setAdapter(status_adapter);
		
		
		
		// Requests the unfiltered list; the progress HUD shown next is dismissed by getData.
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
	
	public void getData(TWTurnInModel t){
		// 适配器
		adapter = new TWTurnInAdapter(getActivity(), t.list);
		list_caselist.setAdapter(adapter);
		// Names and ids are appended in the same loop, so index i in one list still matches index
		// i in the other.
		if (first) {
			first = false;
			for (int i = 0; i < t.list_hospital.size(); i++) {
				hospital_names.add(t.list_hospital.get(i).hospital_name);
				hospital_ids.add(t.list_hospital.get(i).hospital_id);
			}
			hospital_adapter.notifyDataSetChanged();
		}
		 
		phud.dismiss();
		
		
		// 内部类，用于设置第一个Spinner用

		spinner_hospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The id at the chosen position becomes the filter. For example, position 2 with
				// id "15" sends out_hospital_id "15", while position 0 gives 0 and drops the
				// parameter. The id must parse as an int.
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

				// Position is the status code, e.g. position 3 sends status "3".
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
	// Zero filters are left out of the bundle rather than sent as "0".
	if(!(int_status==0)) 
	bundle.putString("status",""+int_status);
		// 医院id
		bundle.putString("hospital_id", FJZL_AppConfig.UnitId);
	if(!(int_hospital_id==0))	
	bundle.putString("out_hospital_id",""+int_hospital_id);	
		//每页大小
		bundle.putString("page_size", "1000");	
		bundle.putString("token", FJZL_AppConfig.Token);
		new NormalTask<TWTurnInModel>(Constants.getTransUrl(),
				"api.turn.in.patient.list.fresh", getActivity(),
				new TaskListener<TWTurnInModel>() {
					@Override
					public void doThis(TWTurnInModel t) {
						getData(t);
					}

					@Override
					public TWTurnInModel makeNewObj(JSONObject json) {
						return new TWTurnInModel(json);
					}

				}).start(bundle);
	}
}
