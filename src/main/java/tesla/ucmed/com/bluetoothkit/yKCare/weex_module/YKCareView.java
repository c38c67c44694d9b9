/*
 * Callbacks that yKCare_BlueTooth uses to pass scan results, connection details, status changes
 * and readings to the UI layer.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.weex_module;

import java.util.ArrayList;
import java.util.Map;

import tesla.ucmed.com.bluetoothkit.yKCare.DeviceInfo;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorBphTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSpo2Tb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSugarTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorTemperatureTb;

public interface YKCareView {
    void onnStatusChanged(int status);

    void getDeviceInfo(Map<String, String> data);

    /**
     * Called on every found broadcast with the whole list so far; scanCompleteDevice gets the same
     * list once discovery ends.
     */
    void scanFoundDevice(ArrayList<DeviceInfo> deviceList);

    void scanCompleteDevice(ArrayList<DeviceInfo> deviceList);

    void getTelemonitorBphTb(TelemonitorBphTb tb);

    void getTelemonitorSpo2Tb(TelemonitorSpo2Tb tb);

    void getTelemonitorTemperatureTb(TelemonitorTemperatureTb tb);

    void getTelemonitorSugarTb(TelemonitorSugarTb tb);
}
