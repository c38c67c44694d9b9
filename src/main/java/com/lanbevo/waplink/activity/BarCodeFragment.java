/*
 * Turns a decoded scan into the host activity's result. onCreate registers the fragment as the
 * scanner's own result callback. Each decode then puts the text under "barcode" in an Intent, sets
 * RESULT_OK and finishes the activity.
 */
package com.lanbevo.waplink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

public class BarCodeFragment extends BarCodeScannerFragment implements BarCodeScannerFragment.IResultCallback {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setmCallBack(this);
    }

    @Override
    public void result(Result result) {
        // The mode is read from the Intent that launched the host activity, so each caller chooses
        // it per launch.
        String type = getActivity().getIntent().getStringExtra("type");
        String barcode = result.getText();
        // type "1" drops the last character of the scanned text
        if ("1".equals(type) && !TextUtils.isEmpty(barcode)) {
            // For example "12345X" becomes "12345"; the isEmpty check keeps substring from getting
            // an end index of -1.
            barcode = barcode.substring(0, barcode.length()-1);
        }
        Intent intent = new Intent();
        intent.putExtra("barcode", barcode);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
