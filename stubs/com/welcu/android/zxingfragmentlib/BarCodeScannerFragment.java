package com.welcu.android.zxingfragmentlib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the zxing scanner fragment (a camera): a plain support Fragment with an empty
 * preview. Each camera frame handed to {@link #onPreviewFrame(byte[], int, int)} (luminance first,
 * as in NV21) is decoded with zxing core; a decoded code goes to the callback's result(Result).
 */
public class BarCodeScannerFragment extends Fragment {

    public interface IResultCallback {
        void result(Result lastResult);
    }

    private IResultCallback mCallBack;
    private boolean torch;

    public void setmCallBack(IResultCallback callBack) {
        mCallBack = callBack;
    }

    public void setTorch(boolean on) {
        torch = on;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void onPreviewFrame(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            if (mCallBack != null) {
                mCallBack.result(result);
            }
        } catch (NotFoundException e) {
            // no code in this frame
        }
    }
}
