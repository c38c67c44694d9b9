/*
 * Shows the first tab of the medical-record screen in one of two modes, picked by the static rukou
 * flag that DZBLActivity reads from its intent. In gallery mode, onViewCreated posts the consult
 * id and token through NormalTask, and its callback hands the parsed model to getData2, which
 * fills a horizontal RecyclerView. In list mode, a plain thread runs loadProgressNote. It reads
 * the whole response with loadJson, builds the adapter, and sends MyHandler message 1 so the list
 * is attached, or message 2 so an error toast is shown. Both modes show the progress HUD first,
 * and the data step dismisses it.
 */
package zj.health.remote.emr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zj.health.remote.R;
import zj.health.remote.base.Constants;
import zj.health.remote.base.FJZL_AppConfig;
import zj.health.remote.base.net.NormalTask;
import zj.health.remote.base.net.TaskListener;
import zj.health.remote.base.util.ParseUtil;
import zj.health.remote.base.widget.ProgressHUD;
import zj.health.remote.emr.Adapter.BCLISTAdapter;
import zj.health.remote.emr.Adapter.GalleryAdapter;
import zj.health.remote.emr.Model.BCLISTModel;
import zj.health.remote.emr.Model.FJ2LISTModel;
import zj.health.remote.emr.Model.FJ2Model;

/**
 * 病程Fragment
 * 
 */
public class BCFragment extends Fragment {
	/**
	 * Set only in gallery mode, by getData2 once the consult resources arrive.
	 */
	public GalleryAdapter galleryAdapter;

	ScrollView scrollView;
	RecyclerView rv;

	/**
	 * Filled by ParseUtil.parseList on the first successful progress-note load and then reused by
	 * every later adapter.
	 */
	ArrayList<BCLISTModel> bclist;
	ProgressHUD phud;
	private BCLISTAdapter adapter;
	/**
	 * Stays true until the first successful parse, so later loads skip parsing and keep the
	 * earlier list.
	 */
	private boolean first = true;
	/**
	 * Written by the loading thread from ret_info and read by handler case 2. When it is still
	 * null, the toast falls back to the fixed failure text.
	 */
	private String errorMsg;
	MyRunnable myRunnable;
	MyHandler myHandler = new MyHandler();
	/**
	 * Created with the fragment, so it posts to the looper of the thread that built the fragment
	 * and not to the loading thread. 1 attaches the adapter to the list; 2 shows the server's
	 * error text, or a plain failure when there is none.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				new_list.setAdapter(adapter);
				break;
			case 2:
				Toast.makeText(new_list.getContext(), errorMsg != null ? errorMsg : "病程加载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	public class MyRunnable implements Runnable {
		@Override
		public void run() {
			loadProgressNote();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_fjzl_dzbl_bc, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getView() returns the view that onCreateView just inflated, so these lookups depend on
		// onCreateView having run first.
		new_list = (ListView) getView().findViewById(R.id.listView);
		scrollView = (ScrollView) getView().findViewById(R.id.scrollView);
		rv = (RecyclerView) getView().findViewById(R.id.rv);
		
		//1：显示附件资料  0：显示病程列表
		if(DZBLActivity.rukou.equals("1")){
			// DZBLActivity.rukou must already be set by DZBLActivity.onCreate. With "1" the
			// gallery is used, with "0" the list is used, and any other value leaves the layout
			// defaults with nothing loaded.
			new_list.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			rv.setVisibility(View.VISIBLE);
			phud = new ProgressHUD(getActivity());
			// This replaces the instance built on the line above, so the HUD on screen is the one
			// that getData2 or loadProgressNote dismisses later.
			phud = ProgressHUD.show(getActivity(), "加载中", false, false, null);
			
			// The request carries the consult id from DZBLActivity.ac_id and the shared login
			// token.
			Bundle map = new Bundle();
			map.putString("id", DZBLActivity.ac_id);
			map.putString("token", FJZL_AppConfig.Token);
			new NormalTask<FJ2Model>(Constants.getConsultUrl() + "/Doctor/GetConsultResources", "", getActivity(), new TaskListener<FJ2Model>() {
				@Override
				public void doThis(FJ2Model t) {
					getData2(t);
				}

				@Override
				public FJ2Model makeNewObj(JSONObject JO) {
					return new FJ2Model(JO);
				}
			}).startNew(map);
		}else if(DZBLActivity.rukou.equals("0")){
			new_list.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			rv.setVisibility(View.GONE);
			myRunnable = new MyRunnable();
			phud = new ProgressHUD(getActivity());
			phud = ProgressHUD.show(getActivity(), "加载中", false, false, null);
			// The network read runs off the main thread, and its results come back only through
			// myHandler messages.
			Thread thread = new Thread(myRunnable);
			thread.start();
		}
	}

	/**
	 * Copies every item of t.list into a new list in the same order, lays the RecyclerView out
	 * horizontally, attaches a GalleryAdapter and then closes the HUD. An empty list still gives
	 * an empty gallery, and the HUD still closes.
	 */
	public void getData2(FJ2Model t) {
		
		ArrayList<FJ2LISTModel> tupianliebiao = new ArrayList<FJ2LISTModel>();
		
		for (int i = 0; i < t.list.size(); i++) {
			tupianliebiao.add(t.list.get(i));
		}
		
		
		
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
		rv.setLayoutManager(linearLayoutManager);
		
		galleryAdapter = new GalleryAdapter(getActivity(), tupianliebiao);
		rv.setAdapter(galleryAdapter);
		if (phud != null) {
			phud.dismiss();
		}
	}

	public ListView new_list;
	
	/**
	 * Builds a GET URL with the token and a data parameter holding JSON written straight into the
	 * query text; for a clinic id of 123 it is data={"ucmed_clinic_id":"123"}.
	 */
	private void loadProgressNote() {
		String clinicId = DZBLActivity.lanrelor_clinic_id;
		JSONObject jso = null;
		JSONObject retData = null;
		String json = loadJson(Constants.getLoginUrl(getActivity().getApplicationContext()) + "/Patient/GetProgressNote?token=" + FJZL_AppConfig.Token + "&data={\"ucmed_clinic_id\":\"" + clinicId + "\"}");
		try {
			// When loadJson fails it returns empty or partial text, so the JSONObject constructor
			// throws, jso stays null, and the else branch below sends message 2 without touching
			// errorMsg.
			jso = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Success needs return_data with a ret_code of "0". A missing return_data makes
			// getJSONObject throw, which lands in the catch below with no message sent.
			if (!(jso == null || jso.getJSONObject("return_data") == null) && jso.getJSONObject("return_data").getString("ret_code").equals("0")) {

				retData = jso.optJSONObject("return_data").optJSONObject("ret_data");
				if (!(retData == null)) {
					retData.optString("page_count");
					retData.optString("total_count");
					if (first) {
						// Parsing happens only on the first successful load, so a later call keeps
						// the earlier rows even if the server returns new ones.
						bclist = ParseUtil.parseList(bclist, retData.optJSONArray("list"), BCLISTModel.class);
						first = false;
					}
					// The adapter is built on this worker thread and handed to the list by message
					// 1. When retData is null, message 1 still goes out with whatever adapter was
					// built before.
					adapter = new BCLISTAdapter(getActivity(), bclist);
					retData.optString("data_update_time");
				}
				myHandler.sendEmptyMessage(1);
			} else {
				if (jso != null) {
					// On a non-zero ret_code, the server's ret_info becomes the toast text.
					errorMsg = jso.getJSONObject("return_data").getString("ret_info");
				}
				myHandler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs whatever the outcome, including after a JSONException, so the HUD closes on both
		// success and failure.
		if (phud != null) {
			phud.dismiss();
		}
	}

	// 从URL读取json字符串
	public static String loadJson(String url) {
		// Reads the response line by line. Any exception is printed and swallowed, so callers get
		// whatever was read so far, which may be an empty string.
		StringBuilder json = new StringBuilder();
		BufferedReader in = null;
		try {
			URL oracle = new URL(url);
			URLConnection yc = oracle.openConnection();
			in = new BufferedReader(new InputStreamReader(yc.getInputStream()));

			String inputLine = null;
			while ((inputLine = in.readLine()) != null) {
				// Lines are joined with no separator, so "{\"a\":" and "1}" become "{\"a\":1}".
				json.append(inputLine);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Errors while closing the reader are ignored, so they never replace the text
				// already read.
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
		return json.toString();
	}

}
