package tesla.ucmed.com.bluetoothkit.yKCare;

import android.os.Handler;

/**
 * Holds the handler that results of the kit's uploads are reported to.
 */
public class SoapWrapper {
    private Handler mHandler;

    public void SetHandle(Handler handler) {
        mHandler = handler;
    }
}
