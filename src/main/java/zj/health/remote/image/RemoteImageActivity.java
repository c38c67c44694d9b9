/*
 * Shows a paged list of remote imaging requests, filtered by hospital and status and loaded from
 * the imaging server. initData builds each request from the current page and filter fields, then
 * routes the parsed RemoteImageModel by mode. Mode 1 rebuilds the adapter and wires the spinners,
 * mode 2 replaces the rows after a pull refresh, and mode 3 appends the next page. The first
 * response also fills the hospital spinner, and each spinner listener resets page to 1 before
 * fetching again in mode 1.
 */
package zj.health.remote.image;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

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
import zj.health.remote.image.Adapter.RemoteImageAdapter;
import zj.health.remote.image.Model.RemoteImageModel;
import zj.health.remote.image.Model.YXlistModel;

/**
 * 远程影像申请
 */
public class RemoteImageActivity extends Activity implements XListView.IXListViewListener {
    private XListView list_caselist;
    /**
     * Holds the same list object handed to the adapter, so refresh and load-more change rows by
     * mutating it and notifying.
     */
    public ArrayList<YXlistModel> list_case;
    private NiceSpinner spinner_hospital;
    private NiceSpinner spinner_status;
    private List<String> hospital_names;
    private List<String> status_names;
    private List<String> hospital_ids;
    private ArrayAdapter<String> hospital_adapter;
    private ArrayAdapter<String> status_adapter;
    /**
     * Rows per request; onLoadMore asks for page 2, then 3, and so on, each of this size.
     */
    private static final int page_size = 20;
    private int page = 1;//当前页
    ProgressHUD phud;// 加载中
    private RemoteImageAdapter adapter;
    /**
     * Makes sure hospitals from the server are appended to the spinner only once, even though
     * every filter change triggers another mode-1 load.
     */
    private boolean first = true;//判断是否是第一次加载数据
    private int int_hospital_id = 0;//要查的医院ID
    private int int_status = 0;//要查的申请状态码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_image);
        spinner_hospital = (NiceSpinner) findViewById(R.id.spinner_hospital);
        spinner_status = (NiceSpinner) findViewById(R.id.spinner_status);
        list_caselist = (XListView) findViewById(R.id.list_caselist2);
        list_caselist.setPullLoadEnable(true);// 设置可以加载更多
        list_caselist.setXListViewListener(this);// 设置监听器
        // The response handler uses phud, hospital_names, hospital_ids and hospital_adapter, which
        // are created below, so it must run after the rest of onCreate.
        initData(1);
        phud = new ProgressHUD(this);
        phud = ProgressHUD.show(this, "加载中", false, true, null);
        // hospital_names holds the spinner labels and hospital_ids the matching ids at the same
        // index. Index 0 pairs "全部医院" with id "0", meaning all hospitals.
        hospital_names = new ArrayList<String>();
        hospital_names.add("全部医院");
        hospital_ids = new ArrayList<String>();
        hospital_ids.add("0");
        status_names = new ArrayList<String>();
        status_names.add("全部");
        status_names.add("未审批");
        status_names.add("待诊断");
        status_names.add("被退回");
        status_names.add("已诊断");
        hospital_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, hospital_names);
        status_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, status_names);
        hospital_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        status_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_hospital.setAdapter(hospital_adapter);
        spinner_status.setAdapter(status_adapter);
    }

    /**
     * type is captured by the callback, so each response is handled in the mode of the request
     * that produced it even if another request starts meanwhile; a value other than 1, 2 or 3
     * drops the response.
     */
    private void initData(final int type) {
        Bundle bundle = new Bundle();
        bundle.putString("token", FJZL_AppConfig.Token);
        // Every parameter is sent as a string; 0 for hospital or status means no filter on that
        // field.
        bundle.putString("hospital_id", String.valueOf(int_hospital_id));
        bundle.putString("case_status", String.valueOf(int_status));
        bundle.putString("page_no", String.valueOf(page));
        bundle.putString("page_size", String.valueOf(page_size));
        new NormalTask<RemoteImageModel>(Constants.getImageUrl(), "api.pacs.top.case.list", this, new TaskListener<RemoteImageModel>() {

            @Override
            public void doThis(RemoteImageModel t) {
                // 1: first load, 2: refresh, 3: load more
                switch (type) {
                    case 1:
                        getData(t);
                        break;
                    case 2:
                        getData2(t);
                        break;
                    case 3:
                        getData3(t);
                        break;
                }
            }

            @Override
            public RemoteImageModel makeNewObj(JSONObject json) {
                return new RemoteImageModel(json);
            }
        }).startNew(bundle);
    }

    public void getData(RemoteImageModel t) {
        list_case = t.list_case;
        adapter = new RemoteImageAdapter(this, t.list_case);
        list_caselist.setAdapter(adapter);
        if (first) {
            first = false;
            for (int i = 0; i < t.list_hospital.size(); i++) {
                hospital_names.add(t.list_hospital.get(i).hospital_name);
                hospital_ids.add(t.list_hospital.get(i).hospital_id);
            }
            hospital_adapter.notifyDataSetChanged();
        }
        phud.dismiss();
        // Listeners are set again on every mode-1 response, each call replacing the previous
        // listener.
        spinner_hospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes hospital_ids in step with hospital_names, so position 0 gives 0
                // (all hospitals); a non-numeric id would make parseInt throw.
                int_hospital_id = Integer.parseInt(hospital_ids.get(position));
                page = 1;
                initData(1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps spinner position to a status code: 0 stays 0, while 1 to 4 become 2 to 5,
                // so 未审批 sends 2 and 已诊断 sends 5.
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

    public void getData2(RemoteImageModel t) {
        // Stops the pull-to-refresh indicator before swapping in the fresh first page.
        list_caselist.stopRefresh();//结束
        list_case.clear();
        list_case.addAll(t.list_case);
        adapter.notifyDataSetChanged();//只是刷新，不可以重新设置adapter
        page = 1;
    }

    public void getData3(RemoteImageModel t) {
        list_caselist.stopLoadMore();
        // Appends without changing page, because onLoadMore already advanced it before the
        // request.
        list_case.addAll(t.list_case);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        page = 1;
        initData(2);
    }

    @Override
    public void onLoadMore() {
        // Advances first so the request asks for the next page, e.g. from 1 to 2 with 20 rows
        // each.
        page++;
        initData(3);
    }
}
