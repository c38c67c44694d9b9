/*
 * Offers four choices under a title from the caller and returns the picked one as the "missionary"
 * extra with result code 100. The title and url survive recreation through the saved-state bundle.
 * A result from request 104 that carries data is passed straight back to this screen's caller,
 * with code 100.
 */
package com.lanrelor.tencent.im.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.ui.TemplateTitle;

public class MissionaryActivity extends Activity implements View.OnClickListener {

    String title;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_missionary);
        init(savedInstanceState);
        initUI();

    }

    /**
     * A fresh start reads the Intent; after recreation the bundle written by onSaveInstanceState
     * is used, under the same keys.
     */
    private void init(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
        } else {
            title = savedInstanceState.getString("title");
            url = savedInstanceState.getString("url");
        }
    }

    private void initUI() {
        TemplateTitle header = (TemplateTitle) findViewById(R.id.header);
        header.setTitleText(title);

        findViewById(R.id.missionary_ct).setOnClickListener(this);
        findViewById(R.id.missionary_magnetic).setOnClickListener(this);
        findViewById(R.id.missionary_blood).setOnClickListener(this);
        findViewById(R.id.missionary_urine).setOnClickListener(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("url", url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with null data is ignored and the screen stays open.
        if (requestCode == 104 && data != null) {
            setResult(100, data);
            finish();

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The same Intent object is given to setResult first and filled afterwards, so the extra
        // put below is part of the returned result. An unmatched view id returns code 100 with no
        // extra.
        Intent intent = new Intent();
        setResult(100, intent);
        if (id == R.id.missionary_ct) {
            intent.putExtra("missionary", getString(R.string.missary_item_1));
            finish();
        } else if (id == R.id.missionary_magnetic) {
            intent.putExtra("missionary", getString(R.string.missary_item_2));
            finish();

        } else if (id == R.id.missionary_blood) {
            intent.putExtra("missionary", getString(R.string.missary_item_3));

        } else if (id == R.id.missionary_urine) {
            intent.putExtra("missionary", getString(R.string.missary_item_4));

        }
        finish();
    }
}
