/*
 * Acts as its own scan-result callback, registering itself in onCreate. On a decoded result it
 * reads the host activity's "type" extra and may trim the text. It returns the text as the
 * "barcode" extra with result code 200 and finishes the activity.
 */
package com.obmerex.collect.activitys.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

/**
 * 扫码（二维码 + 条形码）
 */
public class BarCodeFragment extends BarCodeScannerFragment implements BarCodeScannerFragment.IResultCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setmCallBack(this);
    }

    @Override
    public void result(Result lastResult) {
        String type = getActivity().getIntent().getStringExtra("type");
        String barcode = lastResult.getText();

        // When type is "1" and the text is non-empty, the last character is dropped, e.g.
        // "6901234567892" becomes "690123456789". Any other type returns the text unchanged.
        if ("1".equals(type) && !TextUtils.isEmpty(barcode)) {
            barcode = barcode.substring(0, barcode.length() - 1);
        }
        Intent intent = new Intent();
        intent.putExtra("barcode", barcode);
        getActivity().setResult(200, intent);
        getActivity().finish();
    }

}
