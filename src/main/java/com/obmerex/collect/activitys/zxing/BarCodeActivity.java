/*
 * Hosts the barcode/QR scanner screen: onCreate inflates the layout, asks on API 23+ for any of
 * three runtime permissions still missing, reads the "type" extra, then wires the header and the
 * flash button. The scanner fragment comes from the layout, and the flash button flips the shared
 * torchState and passes it to that fragment. The scan result itself is returned by the fragment,
 * not by this activity.
 */
package com.obmerex.collect.activitys.zxing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obmerex.collect.R;
import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码（二维码 + 条形码）
 */
public class BarCodeActivity extends FragmentActivity {

    /**
     * Looked up by id in initUI and cast. The flash button's listener relies on it being set
     * before the first click.
     */
    BarCodeScannerFragment mScannerFragment;
    Button mToggleButton;
    View back;
    TextView title;
    /**
     * Holds the "type" intent extra read in init. The fragment reads the same extra from the
     * intent on its own.
     */
    private String type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_collect_capture);

        checkPermission();
        init();
        initUI();
    }

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;

    /**
     * 检查权限
     * 权限可自己添加
     */
    void checkPermission() {
        // Only permissions not yet granted are collected, so the dialog asks just for those. Below
        // API 23 nothing is requested because permissions are granted at install time.
        List<String> permissionsList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.CAMERA);
            // All missing permissions go into one request. When none are missing, no request is
            // made and no result callback follows.
            if (permissionsList.size() != 0)
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_PHONE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        switch (requestCode) {
            case REQUEST_PHONE_PERMISSIONS:
                // Only the first result is checked. If it is granted, checkPermission runs again
                // and re-requests whatever is still missing. For example, if phone state is
                // granted but camera denied, the camera request is shown again. If the first
                // result is denied, the camera-permission toast is shown instead.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission();
                } else {
                    // 权限被用户拒绝了
                    Toast.makeText(this, R.string.permission_camera, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void init() {
        type = getIntent().getStringExtra("type");
    }

    private void initUI() {
        title = (TextView) findViewById(R.id.header_title);
        back = findViewById(R.id.header_left_small);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(R.string.barcode_title);

        // No fragment transaction is made here, so the scanner fragment must already be declared
        // in the inflated layout to be found by this id.
        FragmentManager fm = getSupportFragmentManager();
        mScannerFragment = (BarCodeScannerFragment) fm.findFragmentById(R.id.scanner_fragment_capture);
        mToggleButton = (Button) findViewById(R.id.button_flash);
        mToggleButton.setOnClickListener(createToggleFlashListener());
    }

    /**
     * Last torch state requested. It starts off and is changed only by the flash button.
     */
    boolean torchState = false;

    /**
     * 打开/关闭手电筒
     */
    private View.OnClickListener createToggleFlashListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state and shows the label for the opposite action: close while on,
                // open while off. The white background is at 0x30 alpha while on and fully opaque
                // while off. The new state is then passed to the scanner fragment.
                torchState = !torchState;
                if (torchState) {
                    mToggleButton.setText(getResources().getText(R.string.light_close).toString());
                    mToggleButton.setBackgroundColor(0x30FFFFFF);
                } else {
                    mToggleButton.setText(getResources().getText(R.string.light_open).toString());
                    mToggleButton.setBackgroundColor(0xFFFFFFFF);
                }

                mScannerFragment.setTorch(torchState);
            }
        };
    }


}
