/*
 * Serves as the entry screen that chooses between the packaged demo and a debug run against a
 * bundle server. The demo button clears Bundle_confing.isdebug and opens IndexActivity. The debug
 * button sets the flag, saves the server address and entry script to SharedPreferencesUtil and
 * opens BaseActivity with that script. Saved values refill the two text fields at start. The scan
 * button only checks or requests the camera permission here, and the installed version name is
 * shown at the bottom.
 */
package com.lanrelor.drws_bj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bbframework.lanrelor.bbstorage.SharedPreferencesUtil;
import com.taobao.weex.WXEnvironment;

import tesla.ucmed.com.teslaui.Activity.BaseActivity;
import tesla.ucmed.com.teslaui.Activity.IndexActivity;
import tesla.ucmed.com.teslaui.util.Bundle_confing;
import tesla.ucmed.com.teslaui.util.ScreenUtil;

public class startWeexActivity extends Activity
{

    private Button todemo;
    private Button todebug;
    private EditText address;
    private Button qrscan;
    private EditText bundle_js;
    private TextView version;
    /**
     * Tags the camera request so onRequestPermissionsResult can tell its answer apart.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_weex);
        ScreenUtil.init(this);
        todemo = (Button) findViewById(R.id.tu_demo);
        todemo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle_confing.isdebug = false;
                startActivity(new Intent(startWeexActivity.this,IndexActivity.class));
            }
        });
        todebug = (Button) findViewById(R.id.tu_debug);
        todebug.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag is set before the field check, so it stays true even when an empty
                // field stops the launch.
                Bundle_confing.isdebug = true;
                // Both fields must be non-blank after trimming; otherwise the click does nothing
                // else.
                if (!TextUtils.isEmpty(address.getText().toString().trim()) && !TextUtils.isEmpty(bundle_js.getText().toString().trim()))
                {
                    // The address is stored as typed, untrimmed, while the script path saved and
                    // sent below is trimmed.
                    Bundle_confing.web_url = address.getText().toString();
                    SharedPreferencesUtil.put("address", Bundle_confing.web_url);
                    SharedPreferencesUtil.put("index_js", bundle_js.getText().toString().trim());
                    // BaseActivity receives an empty JSON object as "option" and the script path
                    // as "url".
                    startActivity(new Intent(startWeexActivity.this, BaseActivity.class).putExtra("option", "{}").putExtra("url", bundle_js.getText().toString().trim()));
                }
            }
        });
        qrscan = (Button) findViewById(R.id.qr_scan);
        qrscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the permission already granted the click does nothing; otherwise the user
                // gets a toast when a rationale should be shown, or the system prompt.
                int hasCameraPermission = ContextCompat.checkSelfPermission(startWeexActivity.this, Manifest.permission.CAMERA);
                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(startWeexActivity.this, Manifest.permission.CAMERA)) {
                        Toast.makeText(startWeexActivity.this,"please give me the permission",Toast.LENGTH_SHORT).show();
                    } else {
                        ActivityCompat.requestPermissions(startWeexActivity.this,
                                new String[] {Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
                    }
                }
            }
        });
        // These fields are read by the click handlers above, which can only fire after onCreate
        // has assigned them here.
        address = (EditText) findViewById(R.id.bundle_address);
        bundle_js = (EditText) findViewById(R.id.bundle_js);
        // String.valueOf turns a missing preference into the text "null", so that text is compared
        // to show an empty field instead.
        address.setText(String.valueOf(SharedPreferencesUtil.get("address")).equals("null") ? "" : String.valueOf(SharedPreferencesUtil.get("address")));
        bundle_js.setText(String.valueOf(SharedPreferencesUtil.get("index_js")).equals("null") ? "" : String.valueOf(SharedPreferencesUtil.get("index_js")));
        version = (TextView) findViewById(R.id.version);
        String pkName = this.getPackageName();
        String versionName = "";
        try {
            // If the package lookup fails, the empty string set above is displayed.
            versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version.setText(versionName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The failure toast appears for any other request code, an empty result array, or a denied
        // first result.
        if (requestCode != CAMERA_PERMISSION_REQUEST_CODE || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "request camara permission fail!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:{
                // For request code 0, in remote debug mode, the scan button's label is replaced by
                // a message that includes the debug proxy URL.
                if (WXEnvironment.sRemoteDebugMode) {
                    qrscan.setText("调试地址"+WXEnvironment.sRemoteDebugProxyUrl+"如果有错误，请重新扫码");
                }
                break;
            }
        }
    }

    public void debug(View view)
    {

    }

}
