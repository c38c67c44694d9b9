package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Stand-in for one iLive video view: a plain coloured View showing whose video it holds. */
public class AVVideoView extends View {
    private String identifier;
    private boolean dragable;

    public AVVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        setVisibility(GONE);
    }

    public String getIdentifier() {
        return identifier;
    }

    void setIdentifier(String identifier) {
        this.identifier = identifier;
        setVisibility(identifier == null ? GONE : VISIBLE);
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }
}
