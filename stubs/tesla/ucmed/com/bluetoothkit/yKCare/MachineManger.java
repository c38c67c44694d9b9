package tesla.ucmed.com.bluetoothkit.yKCare;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorBphTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSpo2Tb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSugarTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorTemperatureTb;

/**
 * Stand-in for the PC-300 health monitor driver (a Bluetooth device): connects to the device it
 * is given and reports, as Handler messages, the link status (what 2, arg1 1 connecting,
 * 2 connected, 0 none), the device info (what 3), link loss (what 1, "toast") and each reading
 * handed to {@link #receive(Object)} while connected (what 11 blood pressure, 12 SpO2,
 * 13 temperature, 14 sugar).
 */
public class MachineManger {
    public static int DEVICE_4IN1 = 4;

    private Handler handler;
    private boolean started;
    private BluetoothDevice device;

    public MachineManger(Context context) {
    }

    public void Start(int type) {
        started = true;
    }

    public void Handle(int type, Handler handler) {
        this.handler = handler;
    }

    public void Stop(int type) {
        started = false;
    }

    public void ConnectDevice(int type, BluetoothDevice device, boolean secure) {
        if (!started || handler == null) {
            return;
        }
        send(2, 1, null);
        if (device == null) {
            toast("蓝牙设备链接失败");
            send(2, 0, null);
            return;
        }
        this.device = device;
        Message info = handler.obtainMessage(3);
        Bundle data = new Bundle();
        data.putString("device_name", device.getName());
        data.putString("device_addr", device.getAddress());
        info.setData(data);
        handler.sendMessage(info);
        send(2, 2, null);
    }

    public void ConnectClosed(int type) {
        if (device != null && handler != null) {
            device = null;
            toast("蓝牙设备链接已断开");
            send(2, 0, null);
        }
    }

    public void Destroy() {
        device = null;
        handler = null;
        started = false;
    }

    /**
     * A reading measured by the connected device; dropped when no device is connected.
     */
    public void receive(Object reading) {
        if (device == null || handler == null) {
            return;
        }
        if (reading instanceof TelemonitorBphTb) {
            send(11, 0, reading);
        } else if (reading instanceof TelemonitorSpo2Tb) {
            send(12, 0, reading);
        } else if (reading instanceof TelemonitorTemperatureTb) {
            send(13, 0, reading);
        } else if (reading instanceof TelemonitorSugarTb) {
            send(14, 0, reading);
        }
    }

    private void send(int what, int arg1, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, arg1, 0, obj));
    }

    private void toast(String text) {
        Message msg = handler.obtainMessage(1);
        Bundle data = new Bundle();
        data.putString("toast", text);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
