package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Stand-in for the iLive video root view: a FrameLayout of plain video views, index 0 full size
 * and the others small windows. The live manager puts each member with a camera on into a free
 * view; the code moves and closes them by index.
 */
public class AVRootView extends FrameLayout {
    public static final int MAX_VIEW = 4;

    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    private final AVVideoView[] views = new AVVideoView[MAX_VIEW];
    private int gravity;
    private int subMarginX;
    private int subMarginY;
    private boolean autoOrientation = true;

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MAX_VIEW; i++) {
            views[i] = new AVVideoView(context);
            addView(views[i]);
        }
        layoutSubViews();
    }

    private void layoutSubViews() {
        float density = getResources().getDisplayMetrics().density;
        int w = (int) (90 * density), h = (int) (120 * density);
        views[0].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 1; i < MAX_VIEW; i++) {
            LayoutParams lp = new LayoutParams(w, h, Gravity.TOP | (gravity == 2 ? Gravity.RIGHT : Gravity.LEFT));
            lp.leftMargin = lp.rightMargin = subMarginX;
            lp.topMargin = subMarginY + (i - 1) * (h + subMarginX);
            views[i].setLayoutParams(lp);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        layoutSubViews();
    }

    public void setSubMarginX(int subMarginX) {
        this.subMarginX = subMarginX;
        layoutSubViews();
    }

    public void setSubMarginY(int subMarginY) {
        this.subMarginY = subMarginY;
        layoutSubViews();
    }

    /**
     * Only stores the flag; nothing in this stub reads it, so the views never turn with the device
     * as iLive's do.
     */
    public void setAutoOrientation(boolean autoOrientation) {
        this.autoOrientation = autoOrientation;
    }

    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        // The listener is not kept and runs at once, inside this call, since the constructor
        // already made the views; iLive calls it later, once its sub views have been created.
        if (listener != null) listener.onSubViewCreated();
    }

    public AVVideoView getViewByIndex(int index) {
        return index >= 0 && index < MAX_VIEW ? views[index] : null;
    }

    public int findUserViewIndex(String identifier, int srcType) {
        for (int i = 0; i < MAX_VIEW; i++) {
            if (identifier != null && identifier.equals(views[i].getIdentifier())) return i;
        }
        return -1;
    }

    /** Shows the member's video in the first free view; returns its index, or -1 if none is free. */
    public int renderVideoView(String identifier, int srcType) {
        int index = findUserViewIndex(identifier, srcType);
        if (index != -1) return index;
        for (int i = 0; i < MAX_VIEW; i++) {
            if (views[i].getIdentifier() == null) {
                views[i].setIdentifier(identifier);
                return i;
            }
        }
        return -1;
    }

    public boolean swapVideoView(int index1, int index2) {
        if (getViewByIndex(index1) == null || getViewByIndex(index2) == null) return false;
        String id = views[index1].getIdentifier();
        views[index1].setIdentifier(views[index2].getIdentifier());
        views[index2].setIdentifier(id);
        return true;
    }

    public void closeUserView(String identifier, int srcType, boolean autoLayout) {
        int index = findUserViewIndex(identifier, srcType);
        if (index == -1) return;
        views[index].setIdentifier(null);
        if (autoLayout && index == 0) {
            for (int i = 1; i < MAX_VIEW; i++) {
                if (views[i].getIdentifier() != null) {
                    swapVideoView(0, i);
                    break;
                }
            }
        }
    }

    public void clearUserView() {
        for (AVVideoView view : views) view.setIdentifier(null);
    }
}
