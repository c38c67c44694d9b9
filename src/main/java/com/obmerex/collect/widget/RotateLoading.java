package com.obmerex.collect.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The collect library's spinner: the same turning arcs as the portal's loading dialog.
 */
public class RotateLoading extends com.tencent.widget.RotateLoading {

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
