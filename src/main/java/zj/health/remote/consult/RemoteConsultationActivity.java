/*
 * Shows a paged list of remote consultation cases, filtered by hospital and status through two
 * spinners. onCreate fills the status choices from Constants.consultStatus and requests the
 * hospital list. That reply reaches getData2, which adds the hospitals, attaches the spinner
 * listeners and loads page 1 with no filter. Spinner changes, pull-to-refresh and load-more all go
 * through getData, which sends the shared page, int_hospital_id and int_status fields. Every reply
 * lands in getData1, which fills or extends the adapter.
 */
package zj.health.remote.consult;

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
import zj.health.remote.consult.Adapter.RemoteConsultationAdapter;
import zj.health.remote.consult.Model.RemoteConsultationModel;
import zj.health.remote.consult.Model.YCHZYYListModel;

public class RemoteConsultationActivity extends Activity implements XListView.IXListViewListener {

    public static String RoleId = "0";
    /**
     * Rows per page, sent as page_size on every patient-list request.
     */
    private static final String page_size = "10";
    /**
     * Guards getData2 so the hospital names are appended only on its first run.
     */
    private boolean first = true;

    private XListView list_caselist;

    private NiceSpinner spinner_hospital, spinner_status;
    /**
     * hospital_names and hospital_ids are parallel. The label at index i belongs to the hospital id at
     * index i, and index 0 is the all-hospitals entry with id "0".
     */
    private List<String> hospital_names,status_names,hospital_ids;


    private ArrayAdapter<String> hospital_adapter,status_adapter;

    /**
     * Hospital filter sent as hosid; 0 matches the all-hospitals entry at index 0.
     */
    private int int_hospital_id = 0;
    /**
     * Status code sent with each filtered request, looked up in Constants.consultStatus from the
     * chosen label; it stays null until a status is selected.
     */
    private String int_status;

    /**
     * Page number starting at 1. onLoadMore increments it before requesting, and every refresh or
     * filter change resets it to 1.
     */
    private int page = 1;

    private RemoteConsultationAdapter adapter;

    ProgressHUD phud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_consultation);

        spinner_hospital = (NiceSpinner) findViewById(R.id.spinner_hospital);
        spinner_status = (NiceSpinner) findViewById(R.id.spinner_status);
        list_caselist = (XListView) findViewById(R.id.list_caselist4);
        list_caselist.setPullLoadEnable(true);
        list_caselist.setXListViewListener(this);

        //数据
        hospital_names = new ArrayList<>();
        hospital_names.add("全部医院");
        hospital_ids = new ArrayList<>();
        hospital_ids.add("0");
        status_names = new ArrayList<>();
        // Labels follow the map's key order, and the status listener maps a position back to its
        // code through the same label.
        for (String key : Constants.consultStatus.keySet()) {
            status_names.add(key);
        }

        //转诊医院管理
        Bundle params = new Bundle();
        // Fetches a single page of up to 100 hospitals; no later page is requested.
        params.putString("isConsult", "0");
        params.putString("page_size", "100");
        params.putString("page_no", "1");
        params.putString("token", FJZL_AppConfig.Token);
        NormalTask<YCHZYYListModel> task = new NormalTask<YCHZYYListModel>(Constants.getConsultUrl() +
                "/Doctor/GetLightHospitalList", "", RemoteConsultationActivity.this, new TaskListener<YCHZYYListModel>() {

            @Override
            public void doThis(YCHZYYListModel model) {
                getData2(model);
            }

            @Override
            public YCHZYYListModel makeNewObj(JSONObject obj) {
                return new YCHZYYListModel(obj);
            }
        });
        // startNew wraps these entries in one JSON "params" object.
        task.startNew(params);

        new ProgressHUD(this);
        // The dialog stays up until a patient-list reply reaches getData1, which dismisses it.
        phud = ProgressHUD.show(this, "加载中", false, true, null);

        //配置适配器
        hospital_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, hospital_names);
        status_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, status_names);
        //相关适配器属性
        hospital_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        status_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        //绑定适配器
        spinner_hospital.setAdapter(hospital_adapter);
        spinner_status.setAdapter(status_adapter);

    }

    /**
     * Applies a patient-list reply. The first reply creates the adapter, a refresh replaces its
     * rows and a load-more appends them. In_refresh also picks which XListView indicator to stop,
     * so the reply to onLoadMore's page-2 request appends rows and ends the loading footer.
     */
    public void getData1(RemoteConsultationModel model, final boolean In_refresh) {

        if (adapter == null) {
            adapter = new RemoteConsultationAdapter(this, model.list);
            list_caselist.setAdapter(adapter);
        } else if (In_refresh) {
            adapter.removeAll();
            adapter.addAll(model.list);
        } else {
            adapter.addAll(model.list);
        }

        // Runs on every reply, including those that arrive after the dialog is already gone.
        phud.dismiss();
        if (In_refresh) {
            list_caselist.stopRefresh();
        } else {
            list_caselist.stopLoadMore();
        }

    }

    /**
     * Handles the hospital-list reply and then starts the first patient-list load.
     */
    public void getData2(YCHZYYListModel model) {

        if(first) {
            first = false;
            // Appends to both lists at the same index, keeping names and ids parallel.
            for (int i = 0; i < model.yylblist.size(); i++) {
                hospital_names.add(model.yylblist.get(i).ShortHosName);
                hospital_ids.add(model.yylblist.get(i).Id);
            }
            hospital_adapter.notifyDataSetChanged();
        }

        // Listeners are attached only after hospital_ids is filled, so a selection
        // always finds its id. Every change restarts from page 1.
        spinner_hospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Ids arrive as strings and are parsed here; a non-numeric id throws
                // NumberFormatException.
                int_hospital_id = Integer.parseInt(hospital_ids.get(pos));
                page = 1;
                getData(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                int_status = Constants.consultStatus.get(status_names.get(pos));
                page = 1;
                getData(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //接口数据
        Bundle params = new Bundle();
        params.putString("token", FJZL_AppConfig.Token);
        params.putString("page_size", page_size);
        params.putString("page_no", String.valueOf(page));
        //默认查询所有
        params.putString("hosid", "0");
        params.putString("status", "");
        NormalTask<RemoteConsultationModel> task = new NormalTask<RemoteConsultationModel>(Constants.getConsultUrl() +
                "/Doctor/GetPatientList", "", RemoteConsultationActivity.this, new TaskListener<RemoteConsultationModel>() {

            @Override
            public void doThis(RemoteConsultationModel model) {
                getData1(model, true);
            }

            @Override
            public RemoteConsultationModel makeNewObj(JSONObject obj) {
                return new RemoteConsultationModel(obj);
            }
        });

        task.startNew(params);

    }

    /**
     * Pull-to-refresh reloads page 1 with the current filters.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getData(true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so a load-more after page 1 asks for page_no 2.
        page++;
        getData(false);
    }

    /**
     * Builds the patient-list request from the shared page and filter fields. The callback
     * captures In_refresh, so the reply is applied as a replace or an append.
     */
    private void getData(final boolean In_refresh) {

        Bundle params = new Bundle();
        params.putString("token", FJZL_AppConfig.Token);
        params.putString("page_size", page_size);
        params.putString("page_no", String.valueOf(page));
        // hosid is sent as text, so 0 becomes "0".
        params.putString("hosid", "" + int_hospital_id);
        params.putString("status", int_status);
        NormalTask<RemoteConsultationModel> task = new NormalTask<RemoteConsultationModel>(Constants.getConsultUrl() +
                "/Doctor/GetPatientList", "", RemoteConsultationActivity.this, new TaskListener<RemoteConsultationModel>() {

            @Override
            public void doThis(RemoteConsultationModel model) {
                getData1(model, In_refresh);
            }

            @Override
            public RemoteConsultationModel makeNewObj(JSONObject obj) {
                return new RemoteConsultationModel(obj);
            }
        });
        task.startNew(params);
    }

}
