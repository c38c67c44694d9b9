/*
 * Displays the refusal reason, passed in as the reason_refuse extra, in a single text view.
 */
package zj.health.remote.pathology;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import zj.health.remote.R;

public class RPTHYYActivity extends Activity {
    private String reason_refuse;
    private TextView thyy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fjzl_bl_thyy);
        thyy=(TextView)findViewById(R.id.thyy);

        Intent intent=getIntent();
        reason_refuse=intent.getStringExtra("reason_refuse");
        thyy.setText(reason_refuse);
    }
}
