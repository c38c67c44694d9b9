/*
 * Adds a colour-string overload to the download view.
 */
package com.lanbevo.waplink.updata.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.obmerex.collect.download.view.ElsDownloadView;

/**
 * The update download bar, coloured from a colour string.
 */
public class MyDownloadView extends ElsDownloadView {

    public MyDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundColor(String color) {
        // Color.parseColor takes forms such as "#RRGGBB" and throws IllegalArgumentException for
        // text it does not recognise.
        setBackgroundColor(Color.parseColor(color));
    }
}
