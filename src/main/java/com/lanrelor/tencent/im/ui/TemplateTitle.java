/*
 * Title bar whose back button closes the hosting Activity, with a title and an optional right-side
 * text action. The "more" text becomes visible only once its text is set. moreChecked is a plain
 * flag for callers and changes nothing on screen.
 */
package com.lanrelor.tencent.im.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.tencent.im.R;

/**
 * 标题栏：返回、标题、右侧“更多”文字
 */
public class TemplateTitle extends LinearLayout {

    private TextView titleText;
    private TextView moreText;
    /**
     * Stored only; setting it does not change moreText or its click handling.
     */
    private boolean moreChecked;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_template_title, this);
        titleText = (TextView) findViewById(R.id.title_text);
        moreText = (TextView) findViewById(R.id.txt_more);
        findViewById(R.id.title_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the view is hosted in a non-Activity context.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setMoreTextContext(int resId) {
        // The more text stays as the layout sets it until this call makes it visible.
        moreText.setVisibility(VISIBLE);
        moreText.setText(resId);
    }

    public void setMoreTextAction(OnClickListener listener) {
        moreText.setOnClickListener(listener);
    }

    public boolean isMoreChecked() {
        return moreChecked;
    }

    public void setMoreChecked(boolean checked) {
        moreChecked = checked;
    }
}
