/*
 * Shows a static error screen: it inflates the error layout and gives the shared header the
 * default title, with no other state or handlers.
 */
package com.lanbevo.waplink.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lanbevo.waplink.R;
import com.lanbevo.waplink.widget.InterHosHeader;

public class EmptyWapActivity extends Activity {
    InterHosHeader header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_interhos_err_wap);
        header = new InterHosHeader(this);
        header.setTitle(R.string.interhos_header_title);
    }
}
