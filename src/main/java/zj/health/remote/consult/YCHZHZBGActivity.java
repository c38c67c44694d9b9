/*
 * Shows a finished consultation report from Intent extras. onCreate copies the name, hospital and
 * report text sent by YCHZDetailsActivity into three text views and hides the layout's button.
 */
package zj.health.remote.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import zj.health.remote.R;

/**
 * 会诊报告
 */

public class YCHZHZBGActivity extends Activity {

    TextView tv_name,tv_hospital,tv_report;
    Button btn;

    String name,hospital,report,url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fjzl_ychzhzbg);

        tv_name = (TextView) findViewById(R.id.name);
        tv_hospital = (TextView) findViewById(R.id.hospital);
        tv_report = (TextView) findViewById(R.id.report);
        btn = (Button) findViewById(R.id.button);
        // Hidden on every open, so this screen offers no action.
        btn.setVisibility(View.GONE);

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        hospital = intent.getStringExtra("hospital");
        report = intent.getStringExtra("report");
        url = intent.getStringExtra("url");

        // A missing extra is null, and setText then shows an empty view.
        tv_name.setText(name);
        tv_hospital.setText(hospital);
        tv_report.setText(report);
    }
}
