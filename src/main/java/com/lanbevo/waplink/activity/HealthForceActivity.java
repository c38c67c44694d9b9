/*
 * Runs a health-device screen. It reads patient and endpoint identifiers from the launching
 * Intent, scans for devices through the yKCare_BlueTooth helper, connects to one, and shows each
 * blood pressure, sugar, oxygen and temperature reading as it arrives. Readings flow from the
 * YKCareView callbacks into their TextViews and into JSON bodies built by the upload methods.
 * getParam fills in the shared identifiers before uploadHealthData sends each body. Sugar, oxygen
 * and temperature upload at once, while blood pressure is held in tempBph and sent from onPause.
 */
package com.lanbevo.waplink.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbevo.waplink.R;
import com.lanbevo.waplink.utils.InterHosLogUtils;
import com.lanbevo.waplink.utils.ViewUtils;
import com.lanbevo.waplink.widget.InterHosHeader;
import com.tencent.qcloud.suixinbo.task.RequestDataTask;
import com.lanrelor.tencent.im.widget.LinearListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tesla.ucmed.com.bluetoothkit.yKCare.DeviceInfo;
import tesla.ucmed.com.bluetoothkit.yKCare.GlobalData;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorBphTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSpo2Tb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSugarTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorTemperatureTb;
import tesla.ucmed.com.bluetoothkit.yKCare.weex_module.YKCareView;
import tesla.ucmed.com.bluetoothkit.yKCare.weex_module.yKCare_BlueTooth;

public class HealthForceActivity extends FragmentActivity implements View.OnClickListener, LinearListView.OnItemClickListener{

    yKCare_BlueTooth yKCare;
    private static final String TAG = HealthForceActivity.class.getSimpleName();
    /**
     * Every reading callback uses this, so the shown time is when the phone received the reading,
     * not a time from the device.
     */
    private static final SimpleDateFormat ymdhms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Set once in init from Intent extras. A missing extra leaves the field null, and org.json's
     * put with a null value drops that key from the upload. A null or empty apiUrl stops all
     * uploads.
     */
    private String hosId, idCard, patientId, token, apiUrl;
    InterHosHeader header;
    /**
     * Created by the first scan result or status change and handed to the adapter by reference. It
     * is cleared and refilled in place, so the list onItemClick indexes is always the one on
     * screen.
     */
    ArrayList<DeviceInfo> deviceList;

    TextView healthBphTv, healthSugarTv, healthSpo2Tv, healthTemperatureTv,
            healthBphUnitTv, healthSugarUnitTv, healthSpo2UnitTv,healthTempUnitTv,
            healthBphTimeTv, healthSugarTimeTv, healthSpo2TimeTv, healthTempTimeTv,
            healthBphEmptyTv, healthSugarEmptyTv, healthSpo2EmptyTv, healthTempEmptyTv,
            healthScanTv;
    Button scanBtn;

    /**
     * Latest blood pressure reading not yet sent; cleared in onPause right after upload.
     */
    TelemonitorBphTb tempBph;

    LinearListView listview;
    ProgressBar pbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_health_device);
        // init reads the identifiers before initUI creates the helper whose callbacks use them.
        init();
        initUI();
    }

    private void init() {
        apiUrl = getIntent().getStringExtra("apiUrl");
        hosId = getIntent().getStringExtra("hosId");
        idCard = getIntent().getStringExtra("idCard");
        patientId = getIntent().getStringExtra("patientId");
        token = getIntent().getStringExtra("token");
    }

    private void initUI() {
        header = new InterHosHeader(this);
        header.setTitle(R.string.interhos_header_title);
        // The activity handles the header's back button itself; onClick recognises it by the id
        // ibtn_left_small.
        header.setLeftBackListener(this);

        healthScanTv = (TextView) findViewById(R.id.health_scan);
        scanBtn = (Button) findViewById(R.id.submit);
        healthBphTv = (TextView) findViewById(R.id.health_bph_value);
        healthSugarTv = (TextView) findViewById(R.id.health_sugar_value);
        healthSpo2Tv = (TextView) findViewById(R.id.health_spo2_value);
        healthTemperatureTv = (TextView) findViewById(R.id.health_temperature_value);

        healthBphUnitTv = (TextView) findViewById(R.id.health_bph_unit);
        healthSugarUnitTv = (TextView) findViewById(R.id.health_sugar_unit);
        healthSpo2UnitTv = (TextView) findViewById(R.id.health_spo2_unit);
        healthTempUnitTv = (TextView) findViewById(R.id.health_temperature_unit);

        healthBphTimeTv = (TextView) findViewById(R.id.health_bph_time);
        healthSugarTimeTv = (TextView) findViewById(R.id.health_sugar_time);
        healthSpo2TimeTv = (TextView) findViewById(R.id.health_spo2_time);
        healthTempTimeTv = (TextView) findViewById(R.id.health_temperature_time);

        healthBphEmptyTv = (TextView) findViewById(R.id.health_bph_nodata);
        healthSugarEmptyTv = (TextView) findViewById(R.id.health_sugar_nodata);
        healthSpo2EmptyTv = (TextView) findViewById(R.id.health_spo2_nodata);
        healthTempEmptyTv = (TextView) findViewById(R.id.health_temperature_nodata);

        pbar = (ProgressBar) findViewById(R.id.pb);
        listview = (LinearListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);

        healthScanTv.setOnClickListener(this);
        scanBtn.setOnClickListener(this);

        // Each reading handler below follows the same pattern: show the value and unit views, hide
        // the no-data view, write the receive time, then upload or store the reading.
        yKCare = new yKCare_BlueTooth(this, new YKCareView() {
            @Override
            public void scanFoundDevice(ArrayList<DeviceInfo> arrayList){
                InterHosLogUtils.log("scanFoundDevice = " + arrayList.toString());
                // Found-device events only log and toggle the progress bar; the list is built in
                // scanCompleteDevice.
                ViewUtils.setGone(pbar, false);
            }

            @Override
            public void scanCompleteDevice(ArrayList<DeviceInfo> arrayList) {
                InterHosLogUtils.log("scanCompleteDevice = " + arrayList.toString());
                ViewUtils.setGone(pbar, true);
                // An empty scan result leaves the previous list and adapter as they were.
                if (!arrayList.isEmpty()) {
                    if (deviceList == null) {
                        deviceList = new ArrayList<DeviceInfo>(arrayList);
                    }
                    // Refilling in place keeps the same list object that the adapter and
                    // onItemClick share.
                    deviceList.clear();
                    deviceList.addAll(arrayList);
                    // A fresh adapter is set after each scan rather than notifying the old one.
                    listview.setAdapter(new DeviceAdapter(HealthForceActivity.this, deviceList));
                    // connect to the first device found
                    if (deviceList.size() > 0) {
                        yKCare.createBLEConnection(deviceList.get(0).mMacAddress);
                        Toast.makeText(HealthForceActivity.this, R.string.healthforce_machine_state_3, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public  void getDeviceInfo(Map<String, String> map) {
                InterHosLogUtils.log("getDeviceInfo = " + map.toString());
            }

            @Override
            public void onnStatusChanged(int status) {
                // Status 1 shows the state_3 text with the progress bar. Status 2 shows state_2
                // and hides both the progress bar and the scan button. Every other value, 3 and 4
                // included, resets to state_1, empties the device list and shows the scan button
                // again.
                switch (status) {
                    case 1:
                        healthScanTv.setText(R.string.healthforce_machine_state_3);
                        ViewUtils.setGone(pbar, false);
                        break;
                    case 2:
                        healthScanTv.setText(R.string.healthforce_machine_state_2);
                        Toast.makeText(HealthForceActivity.this, R.string.healthforce_machine_state_2, Toast.LENGTH_SHORT).show();
                        ViewUtils.setGone(pbar, true);
                        ViewUtils.setGone(scanBtn, true);
                        break;
                    case 3:
                    case 4:
                    default:
                        healthScanTv.setText(R.string.healthforce_machine_state_1);
                        // A status change can arrive before any scan has completed, so the list
                        // may still be null.
                        if (deviceList == null) {
                            deviceList = new ArrayList<DeviceInfo>();
                        }
                        deviceList.clear();
                        // An adapter over the emptied list clears the rows, so a tap cannot reach
                        // a device from an earlier scan.
                        listview.setAdapter(new DeviceAdapter(HealthForceActivity.this, deviceList));
                        Toast.makeText(HealthForceActivity.this, R.string.healthforce_machine_state_5, Toast.LENGTH_SHORT).show();
                        ViewUtils.setGone(pbar, true);
                        ViewUtils.setGone(scanBtn, false);
                        break;
                }
            }

            @Override
            public void getTelemonitorBphTb(TelemonitorBphTb telemonitorBphTb) {
                ViewUtils.setGone(healthBphTv, false);
                ViewUtils.setGone(healthBphUnitTv, false);
                ViewUtils.setGone(healthBphEmptyTv, true);
                // Shown as high then low, e.g. 120 and 80 display as "120/80".
                healthBphTv.setText(telemonitorBphTb.BLOOD_PRESSURE_H + "/" + telemonitorBphTb.BLOOD_PRESSURE_L);
                healthBphTimeTv.setText(ymdhms.format(new Date(System.currentTimeMillis())));
                // uploaded in onPause
                tempBph = telemonitorBphTb;
            }

            @Override
            public void getTelemonitorSugarTb(TelemonitorSugarTb telemonitorSugarTb) {
                ViewUtils.setGone(healthSugarTv, false);
                ViewUtils.setGone(healthSugarUnitTv, false);
                ViewUtils.setGone(healthSugarEmptyTv, true);
                healthSugarTv.setText(telemonitorSugarTb.BLOOD_SUGAR + "");
                healthSugarTimeTv.setText(ymdhms.format(new Date(System.currentTimeMillis())));
                // Sent straight away, unlike blood pressure.
                uploadHealthSugar(telemonitorSugarTb.BLOOD_SUGAR);
            }

            @Override
            public void getTelemonitorSpo2Tb(TelemonitorSpo2Tb telemonitorSpo2Tb) {
                ViewUtils.setGone(healthSpo2Tv, false);
                ViewUtils.setGone(healthSpo2UnitTv, false);
                ViewUtils.setGone(healthSpo2EmptyTv, true);
                healthSpo2Tv.setText(telemonitorSpo2Tb.SPO2 + "");
                healthSpo2TimeTv.setText(ymdhms.format(new Date(System.currentTimeMillis())));
                // Oxygen and heart rate are converted to strings here and sent together in one
                // body.
                uploadHealthSpo2(telemonitorSpo2Tb.SPO2 + "", telemonitorSpo2Tb.HEART_RATE + "");
            }

            @Override
            public void getTelemonitorTemperatureTb(TelemonitorTemperatureTb telemonitorTemperatureTb) {
                ViewUtils.setGone(healthTemperatureTv, false);
                ViewUtils.setGone(healthTempUnitTv, false);
                ViewUtils.setGone(healthTempEmptyTv, true);
                healthTemperatureTv.setText(telemonitorTemperatureTb.BODY_TEMPERATURE + "");
                healthTempTimeTv.setText(ymdhms.format(new Date(System.currentTimeMillis())));
                uploadHealthTemperature(telemonitorTemperatureTb.BODY_TEMPERATURE);
            }

        });
    }

    /**
     * Lists devices by name for the LinearListView. It keeps the caller's list by reference, so
     * later changes to deviceList appear once an adapter is set again.
     */
    public static class DeviceAdapter extends BaseAdapter{
        List<DeviceInfo> devices;
        Context context;

        public DeviceAdapter(Context context, List<DeviceInfo> devices) {
            this.context = context;
            this.devices = devices;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position is used as the id; onItemClick receives it but reads only the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is ignored.
            View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_healthdevice, null, false);
            TextView devName = (TextView) itemView.findViewById(R.id.device_name);
            devName.setText(devices.get(position).mDeviceName);
            return itemView;
        }
    }

    /**
     * Builds the type "3" body: var1 is the high value, var2 the low, var3 their mean and heart
     * the pulse.
     */
    private void uploadHealthBph( TelemonitorBphTb telemonitorBphTb) {
        JSONObject param = null;
        try {
            param = new JSONObject();
            getParam(param);
            param.put("type", "3");
            param.put("var1", telemonitorBphTb.BLOOD_PRESSURE_H + "");
            param.put("var2", telemonitorBphTb.BLOOD_PRESSURE_L + "");
            // With integer readings 120 and 80, the sum 200 times 1.0f gives 200.0, and dividing
            // by 2.0 gives 100.0, sent as "100.0".
            param.put("var3", (telemonitorBphTb.BLOOD_PRESSURE_H +  telemonitorBphTb.BLOOD_PRESSURE_L) * 1.0f/2.0 + "");
            param.put("heart", telemonitorBphTb.HEART_RATE + "");
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the body is dropped, and uploadHealthData then skips the request
            // because param is null.
            param = null;
        }
        uploadHealthData(param);
    }

    /**
     * Type "1" carries blood sugar as var1; a value of 5.6 is sent as "5.6".
     */
    private void uploadHealthSugar(double sugar) {
        JSONObject param = null;
        try {
            param = new JSONObject();
            getParam(param);
            param.put("type", "1");
            param.put("var1", sugar + "");
        } catch (JSONException e) {
            e.printStackTrace();
            param = null;
        }
        uploadHealthData(param);
    }

    /**
     * Type "4" sends oxygen saturation as var1 and the pulse as heart.
     */
    private void uploadHealthSpo2(String bloodOxygen, String heartRate) {
        JSONObject param = null;
        try {
            param = new JSONObject();
            getParam(param);
            param.put("type", "4");
            param.put("var1", bloodOxygen + "");
            param.put("heart", heartRate + "");
        } catch (JSONException e) {
            e.printStackTrace();
            param = null;
        }
        uploadHealthData(param);
    }

    /**
     * Type "2" carries body temperature as var1.
     */
    private void uploadHealthTemperature(double temperature) {
        JSONObject param = null;
        try {
            param = new JSONObject();
            getParam(param);
            param.put("type", "2");
            param.put("var1", temperature + "");
        } catch (JSONException e) {
            e.printStackTrace();
            param = null;
        }
        uploadHealthData(param);
    }

    /**
     * Adds the four identifying fields to the given object in place and returns it; callers ignore
     * the return value. An error here is only logged, so the caller may go on to send a body
     * missing some of these fields.
     */
    private JSONObject getParam(JSONObject param) {

        try {
            param.put("hospital_id", hosId);
            param.put("token", token);
            param.put("id_card", idCard);
            param.put("patient_id", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;

    }

    /**
     * Sends only when apiUrl is non-empty and param is non-null; otherwise the reading is logged
     * and dropped with no retry.
     */
    private void uploadHealthData(JSONObject param) {
        InterHosLogUtils.log("uploadHealthData = " + param);
        if (apiUrl != null && !apiUrl.isEmpty() && param != null) {
            // Each reading gets its own task; the callback only logs the response body.
            RequestDataTask requestDataTask = new RequestDataTask(apiUrl, param);
            requestDataTask.setRequestCallBack(new RequestDataTask.TaskCallBack() {
                @Override
                public void onTaskBegin() {

                }

                @Override
                public void onTaskFinish(JSONObject data) {
                    InterHosLogUtils.log(data.toString());
                }
            });
            requestDataTask.execute();
        }
    }

    /**
     * The submit button starts a scan through openBluetoothAdapter and shows the state_7 text.
     * Results come back through scanCompleteDevice and onnStatusChanged.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            yKCare.openBluetoothAdapter();
            healthScanTv.setText(R.string.healthforce_machine_state_7);
        } else if (id == R.id.ibtn_left_small) {
            setResult();
        }
    }

    @Override
    public void onItemClick(LinearListView linearListView, View view, int position, long itemId) {
        // The position indexes deviceList directly because the adapter was built over that same
        // list.
        yKCare.createBLEConnection(deviceList.get(position).mMacAddress);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each reading is sent once; a later pause sends only a newer one.
        if (tempBph != null) {
            // This also covers leaving by back, since finish pauses the activity before it is
            // destroyed.
            uploadHealthBph(tempBph);
            tempBph = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is closed only when both the helper and the global machine manager exist.
        if (yKCare != null) {
            if (GlobalData.Inst().mMachineManger != null) {
                yKCare.closeBLEConnection();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Sets result code 1002 with no data Intent and finishes. The back key and the header's back
     * button both use this.
     */
    private void setResult() {
        setResult(1002);
        finish();
    }
}
