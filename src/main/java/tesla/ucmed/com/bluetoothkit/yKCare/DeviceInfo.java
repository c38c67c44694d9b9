package tesla.ucmed.com.bluetoothkit.yKCare;

/**
 * A Bluetooth device found by a scan: its name and MAC address.
 */
public class DeviceInfo {
    public String mDeviceName;
    public String mMacAddress;

    @Override
    public String toString() {
        return mDeviceName + "(" + mMacAddress + ")";
    }
}
