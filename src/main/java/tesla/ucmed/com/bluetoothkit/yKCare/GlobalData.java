package tesla.ucmed.com.bluetoothkit.yKCare;

import android.content.Context;

/**
 * Shared state of the health kit: preferences, the device driver and the upload wrapper. The
 * driver exists only after Init.
 */
public class GlobalData {
    private static GlobalData mInst;

    public SPHelper mSPHelper;
    public MachineManger mMachineManger;
    public SoapWrapper mSoapWrapper;

    public static synchronized GlobalData Inst() {
        if (mInst == null) {
            mInst = new GlobalData();
        }
        return mInst;
    }

    public void Init(Context context) {
        if (mSPHelper == null) {
            mSPHelper = new SPHelper(context);
        }
        if (mMachineManger == null) {
            mMachineManger = new MachineManger(context);
        }
        if (mSoapWrapper == null) {
            mSoapWrapper = new SoapWrapper();
        }
    }
}
