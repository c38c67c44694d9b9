/*
 * Shows a barcode scanner screen with a torch toggle. onCreate inflates the capture layout and
 * sets the header title. It then finds the scanner fragment declared in that layout and turns the
 * submit button into the torch switch. The activity keeps the torch state in a field and pushes it
 * to the fragment on each tap. It also relabels the button so it names what the next tap will do.
 */
package com.lanbevo.waplink.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.lanbevo.waplink.R;
import com.lanbevo.waplink.widget.InterHosHeader;
import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

public class BarCodeActivity extends FragmentActivity {
    InterHosHeader header;

    BarCodeScannerFragment mScannerFragment;
    Button mToggleButton;

    /**
     * Starts off, so the first tap turns the torch on and shows the close label.
     */
    boolean torchState = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_interhos_capture);
        header = new InterHosHeader(this);

        // initView must run before putView, because putView attaches the listener to the button
        // that initView looks up.
        initView();
        putView();
    }

    private void initView() {
        mToggleButton = (Button) findViewById(R.id.bt_submit);
        header.setTitle(R.string.barcode_title);
    }

    private void putView() {
        FragmentManager fm = getSupportFragmentManager();
        // The fragment comes from the layout inflated in onCreate rather than from a transaction,
        // so this lookup needs setContentView to have run first.
        mScannerFragment = (BarCodeScannerFragment) fm.findFragmentById(R.id.scanner_fragment);

        mToggleButton.setOnClickListener(createToggleFlashListener());
    }

    private View.OnClickListener createToggleFlashListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                torchState = !torchState;
                if (torchState) {
                    mToggleButton.setText(getResources().getText(R.string.barcode_light_close).toString());
                }else {
                    mToggleButton.setText(getResources().getText(R.string.barcode_light_open).toString());
                }
                mScannerFragment.setTorch(torchState);
            }
        };
    }

}
