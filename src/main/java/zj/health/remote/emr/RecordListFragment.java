package zj.health.remote.emr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zj.health.remote.R;
import zj.health.remote.base.Constants;
import zj.health.remote.base.FJZL_AppConfig;
import zj.health.remote.base.util.ParseUtil;
import zj.health.remote.base.widget.ProgressHUD;

/**
 * A record tab in BCFragment's style: loads its list once from one record address and shows it with its adapter.
 */
public abstract class RecordListFragment<T> extends Fragment {
	ListView new_list;
	ArrayList<T> list;
	ProgressHUD phud;
	private ListAdapter adapter;
	private final String address;
	private final Class<T> type;
	private boolean first = true;
	MyHandler myHandler = new MyHandler();

	RecordListFragment(String address, Class<T> type) {
		this.address = address;
		this.type = type;
	}

	abstract ListAdapter makeAdapter(ArrayList<T> list);

	ArrayList<T> parse(JSONArray array) throws JSONException {
		return ParseUtil.parseList(list, array, type);
	}

	/**
	 * Attaches the adapter built on the loading thread to the list, on the fragment's thread.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				new_list.setAdapter(adapter);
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

	// Same request as the progress notes in BCFragment, at this tab's record address.
	private void loadList() {
		String json = BCFragment.loadJson(Constants.getLoginUrl(getActivity().getApplicationContext()) + address + "?token=" + FJZL_AppConfig.Token + "&data={\"ucmed_clinic_id\":\"" + DZBLActivity.lanrelor_clinic_id + "\"}");
		try {
			JSONObject return_data = new JSONObject(json).getJSONObject("return_data");
			if (return_data.getString("ret_code").equals("0")) {
				// Parsed only on the first load, like BCFragment: the tab's view is made again when it is chosen again.
				if (first) {
					list = parse(return_data.getJSONObject("ret_data").optJSONArray("list"));
					first = false;
				}
				adapter = makeAdapter(list);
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
