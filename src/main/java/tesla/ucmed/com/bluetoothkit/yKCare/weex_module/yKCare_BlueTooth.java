/*
 * Discovers Bluetooth devices whose names contain sDeviceID and relays the results and device
 * messages to a YKCareView. openBluetoothAdapter requests permissions; on success it turns the
 * adapter on, starts MachineManger for the device type, routes MachineManger and SoapWrapper
 * messages to mHandler and starts a scan. During a scan, mReceiver collects matching devices into
 * mDeviceList and reports the list on each find and when the scan ends. mHandler turns connection,
 * status and measurement messages into view callbacks. The adapter and both device lists are
 * static, so all instances share them.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.weex_module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tesla.ucmed.com.bluetoothkit.yKCare.DeviceInfo;
import tesla.ucmed.com.bluetoothkit.yKCare.GlobalData;
import tesla.ucmed.com.bluetoothkit.yKCare.MachineManger;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorBphTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSpo2Tb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSugarTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorTemperatureTb;

public class yKCare_BlueTooth {
    /**
     * Holds the devices found in the current scan and is replaced by each
     * startBluetoothDevicesDiscovery; IsDeviceAlreadyAdd and addpaidedDevides need it to exist
     * first.
     */
    private static ArrayList<DeviceInfo> mDeviceList;
    /**
     * Holds devices reported as connected through the handler; it is created once in
     * openBluetoothAdapter and kept free of duplicate MAC addresses.
     */
    private static ArrayList<DeviceInfo> pairedDevices;
    /**
     * Fetched after permissions are granted; closeBluetoothAdapter sets it back to null and
     * openBluetoothAdapter fetches it again.
     */
    private static BluetoothAdapter mBtAdapter;
    public static final String TAG = yKCare_BlueTooth.class.getSimpleName();
    private final int mDeviceType = MachineManger.DEVICE_4IN1;// PC-300设备类型
    /**
     * Names are compared after being upper-cased, so this filter has to be upper case to match
     * anything.
     */
    public String sDeviceID = "PC_300SNT";

    private Context context;
    private YKCareView ykCareView;
    IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
    /**
     * Registered by startBluetoothDevicesDiscovery for three actions; unregistering it when
     * discovery finishes removes all three registrations at once, so STATE_CHANGED is no longer
     * heard after a scan ends.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 如果某台远程蓝牙设备被发现,从Intent中取得远程设备,然后取得其BluetoothDevice
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);// 远程蓝牙设备对象

                String name = device.getName();
                // Unnamed devices are skipped. Example: a broadcast for "pc_300snt-01" becomes
                // "PC_300SNT-01", contains PC_300SNT and is added; a later broadcast with the same
                // MAC is ignored.
                if (!TextUtils.isEmpty(name)) {
                    name = name.toUpperCase();
                    if (name.contains(sDeviceID)) {
                        if (IsDeviceAlreadyAdd(device.getAddress()) == false) {
                            DeviceInfo bt = new DeviceInfo();
                            bt.mDeviceName = name;
                            bt.mMacAddress = device.getAddress();
                            mDeviceList.add(bt);
                        }
                    }
                }
                // Reported on every found broadcast, matching or not, always with the whole
                // cumulative list.
                ykCareView.scanFoundDevice(mDeviceList);
            } else if ((BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))) {
                ykCareView.scanCompleteDevice(mDeviceList);
                // After this, a later closeBluetoothAdapter's unregister throws, and it catches
                // the exception.
                context.unregisterReceiver(mReceiver);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                    && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON) {
                // A missing EXTRA_STATE reads as 0 and does not match STATE_ON, so only a real
                // switch-on restarts the scan.
                mBtAdapter.startDiscovery();
            }
        }
    };

    public yKCare_BlueTooth(Context context, YKCareView ykCareView) {
        this.context = context;
        this.ykCareView = ykCareView;
    }

    public void openBluetoothAdapter() {
        if (pairedDevices == null)
            pairedDevices = new ArrayList<DeviceInfo>();
        GlobalData.Inst().Init(context.getApplicationContext());

        // Clears the stored first-run flag on the first call; nothing else here reads it.
        if (GlobalData.Inst().mSPHelper.getBooleanData("isFirst", true)) {
            GlobalData.Inst().mSPHelper.setBooleanData("isFirst", false);
        }
        //创建请求码为100的请求窗对象。
        AndPermission.with(context)
                .requestCode(100)
                //设置要申请的权限，可同时申请多个权限。
                .permission(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(new PermissionListener() {
                    /**
                     * Successful authorization.
                     *
                     * @param requestCode Request Code.
                     * @param grantPermissions Successfully authorized permissions.
                     */
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // 申请权限成功。
                        if (mBtAdapter == null)
                            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (mBtAdapter != null) {
                            if (!mBtAdapter.isEnabled()) {
                                // enable() returns before the adapter is actually on; mReceiver
                                // starts the discovery once it reports STATE_ON.
                                mBtAdapter.enable();
                            }
                        }
                        // Giving mHandler to MachineManger and SoapWrapper makes them the sources
                        // of the messages that mHandler handles.
                        GlobalData.Inst().mMachineManger.Start(mDeviceType);// PC-300
                        // 将设备消息交给mHandler处理
                        GlobalData.Inst().mMachineManger.Handle(mDeviceType, mHandler);
                        GlobalData.Inst().mSoapWrapper.SetHandle(mHandler);
                        Log.v(TAG, "success = " + mBtAdapter.isEnabled());
                        startBluetoothDevicesDiscovery(null);
                    }

                    /**
                     * Authorization failed.
                     *
                     * @param requestCode Request Code.
                     * @param deniedPermissions Permission has been denied.
                     */
                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // On denial nothing is set up: no adapter, no MachineManger start and no
                        // scan.
                        Log.v(TAG, "onFailed = " + deniedPermissions.toString());
                    }
                })
                .start();
    }

    /**
     * Cancels any scan, switches the adapter off and forgets it, so a later scan needs
     * openBluetoothAdapter again.
     */
    public void closeBluetoothAdapter() {
        if (mBtAdapter != null) {
            mBtAdapter.cancelDiscovery();
            mBtAdapter.disable();
            mBtAdapter = null;
        }
        try {
            // If the receiver is no longer registered or mDeviceList was never created, the
            // exception is swallowed and the list is left as it is.
            context.unregisterReceiver(mReceiver);
            mDeviceList.clear();
        } catch (Exception e) {
        }
        // Stops the device type started in openBluetoothAdapter; closeBLEConnection is what closes
        // the connection.
        GlobalData.Inst().mMachineManger.Stop(mDeviceType);// PC-300
    }

    public void getBluetoothAdapterState() {
        if (mBtAdapter != null) {
            Log.v(TAG, "getBluetoothAdapterState = " + mBtAdapter.getState());
        }
    }

    public void onBluetoothAdapterStateChange() {

    }

    public void stopBluetoothDevicesDiscovery() {
        if (mBtAdapter != null && mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        // Logged after the cancel, so it shows whether discovery is still running.
        Log.v(TAG, "stopBluetoothDevicesDiscovery = " + (mBtAdapter != null && mBtAdapter.isDiscovering()));
    }

    public void startBluetoothDevicesDiscovery(Map params) {
        // closeBluetoothAdapter nulled the adapter; openBluetoothAdapter fetches it again
        if (mBtAdapter == null)
            return;
        // Each action gets its own registration with the same receiver, and one unregister drops
        // them all together.
        context.registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        context.registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        context.registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // A running scan is stopped so the new one starts with a fresh list.
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        // The new list replaces the old one and is reported empty at once, so the view clears
        // earlier results before any finds arrive.
        mDeviceList = new ArrayList<DeviceInfo>();
        ykCareView.scanFoundDevice(mDeviceList);
        mBtAdapter.startDiscovery();
    }

    public void createBLEConnection(String address) {
        if (mBtAdapter == null)
            return;
        // getRemoteDevice rejects lower-case hex, so the address is upper-cased first; a malformed
        // address still throws IllegalArgumentException.
        BluetoothDevice bt = mBtAdapter.getRemoteDevice(address.toUpperCase());
        GlobalData.Inst().mMachineManger.ConnectDevice(mDeviceType, bt, false);
    }

    /**
     * Tears down in the order close connection, stop, destroy; the adapter and receiver are left
     * alone.
     */
    public void closeBLEConnection() {
        GlobalData.Inst().mMachineManger.ConnectClosed(mDeviceType);
        GlobalData.Inst().mMachineManger.Stop(mDeviceType);
        GlobalData.Inst().mMachineManger.Destroy();
    }

    private void unpairdevices(BluetoothAdapter mBluetAdapter) {
        Set<BluetoothDevice> set = mBluetAdapter.getBondedDevices();
        for (BluetoothDevice device : set) {
            Method removeBondMethod = null;
            try {
                BluetoothDevice.class.getMethods();
                removeBondMethod = BluetoothDevice.class
                        .getMethod("removeBond");
                Boolean isdelete = (Boolean) removeBondMethod.invoke(device);
                Log.v(TAG, isdelete.toString());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A linear scan by exact MAC string; mDeviceList must already exist.
     */
    private Boolean IsDeviceAlreadyAdd(String btAddr) {
        Boolean bAdded = false;
        for (DeviceInfo bt : mDeviceList) {
            if (btAddr.equals(bt.mMacAddress)) {
                bAdded = true;
                break;
            }
        }
        return bAdded;
    }

    public void addtopaireddevices(String ConnectBTName, String ConnectBTAddr) {
        // Skips a MAC that is already present; pairedDevices must have been created by
        // openBluetoothAdapter.
        for (DeviceInfo device : pairedDevices) {
            if (device.mMacAddress.equals(ConnectBTAddr))
                return;
        }
        DeviceInfo dev = new DeviceInfo();
        dev.mDeviceName = ConnectBTName;
        dev.mMacAddress = ConnectBTAddr;
        pairedDevices.add(dev);
    }

    /**
     * Merges bonded devices into the current scan list without duplicating MACs; unlike scan
     * results, these are not filtered by name, and the view is not notified.
     */
    public void addpaidedDevides() {
        if (mBtAdapter != null) {
            Set<BluetoothDevice> bondeddevices = mBtAdapter.getBondedDevices();
            for (BluetoothDevice device : bondeddevices) {
                if (IsDeviceAlreadyAdd(device.getAddress()) == false) {
                    DeviceInfo bt = new DeviceInfo();
                    bt.mDeviceName = device.getName();
                    bt.mMacAddress = device.getAddress();
                    mDeviceList.add(bt);
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v(TAG, "mHandler what = " + msg.what);
            switch (msg.what) {
                // Connection details arrive in the data bundle; they are recorded in pairedDevices
                // and passed to the view as a map tagged MESSAGE_DEVICE_INFO.
                case 3:
                    String mConnectBTName = msg.getData().getString("device_name");
                    String mConnectBTAddr = msg.getData().getString("device_addr");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type", "MESSAGE_DEVICE_INFO");
                    map.put("ConnectBTName", mConnectBTName);
                    map.put("ConnectBTAddr", mConnectBTAddr);
                    addtopaireddevices(mConnectBTName, mConnectBTAddr);
                    ykCareView.getDeviceInfo(map);
                    break;
                case 1:
                    // Only the two fixed toast texts are recognised, and both are only logged; any
                    // other text is ignored.
                    if (msg.getData().getString("toast").equals("蓝牙设备链接已断开")) {
                        Log.v(TAG, "connectionLost");
                    } else if (msg.getData().getString("toast").equals("蓝牙设备链接失败")) {
                        Log.v(TAG, "connectionFailed");
                    }
                    break;
                case 2:
                    // The new status travels in arg1.
                    ykCareView.onnStatusChanged(msg.arg1);
                    break;
                case 11:
                    // Codes 11 to 14 each carry one measurement object in msg.obj, cast to the
                    // type that the matching view method expects; unknown codes do nothing.
                    ykCareView.getTelemonitorBphTb((TelemonitorBphTb) msg.obj);
                    break;
                case 12:
                    ykCareView.getTelemonitorSpo2Tb((TelemonitorSpo2Tb) msg.obj);
                    break;
                case 13:
                    ykCareView.getTelemonitorTemperatureTb((TelemonitorTemperatureTb) msg.obj);
                    break;
                case 14:
                    ykCareView.getTelemonitorSugarTb((TelemonitorSugarTb) msg.obj);
                    break;
            }
        }
    };

    /**
     * This also switches the Bluetooth adapter off, through closeBluetoothAdapter.
     */
    protected void onDestroy() {
        closeBluetoothAdapter();
    }
}
