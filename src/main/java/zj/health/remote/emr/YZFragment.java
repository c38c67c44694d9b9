package zj.health.remote.emr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zj.health.remote.R;
import zj.health.remote.base.Constants;
import zj.health.remote.base.FJZL_AppConfig;
import zj.health.remote.base.widget.ProgressHUD;

/**
 * 医嘱Fragment: one plain text row per order.
 * 
 */
public class YZFragment extends Fragment {
	ListView new_list;
	ArrayList<String> yzlist = new ArrayList<String>();
	ProgressHUD phud;
	MyHandler myHandler = new MyHandler();

	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				new_list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, yzlist));
				break;
			}
		}
	}

	public class MyRunnable implements Runnable {
		@Override
		public void run() {
			loadList();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_fjzl_dzbl_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		new_list = (ListView) getView().findViewById(R.id.listView);
		phud = ProgressHUD.show(getActivity(), "加载中", false, false, null);
		new Thread(new MyRunnable()).start();
	}

	// Same request as the progress notes in BCFragment, at Constants.RECORD_YI_ZHU.
	private void loadList() {
		String json = BCFragment.loadJson(Constants.getLoginUrl(getActivity().getApplicationContext()) + Constants.RECORD_YI_ZHU + "?token=" + FJZL_AppConfig.Token + "&data={\"ucmed_clinic_id\":\"" + DZBLActivity.lanrelor_clinic_id + "\"}");
		try {
			JSONObject return_data = new JSONObject(json).getJSONObject("return_data");
			if (return_data.getString("ret_code").equals("0")) {
				JSONArray list = return_data.getJSONObject("ret_data").getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					JSONObject order = list.getJSONObject(i);
					yzlist.add(order.optString("start_time") + "  " + order.optString("order_name") + "  " + order.optString("dosage"));
				}
				myHandler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (phud != null) {
			phud.dismiss();
		}
	}
}
