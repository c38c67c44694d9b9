/*
 * Lays out up to four video slots over a root view: slot 0 fills the root as the big picture and
 * slots 1 to 3 stack on the right as small ones. Each slot records the member id it shows, and a
 * slot is visible only while it has an id. Opening, closing, switching and clearing all go through
 * setViewId, so the id array and visibility stay in step. A vertical fling on the root is reported
 * as slide up or down.
 */
package com.tencent.qcloud.suixinbo.avcontrollers;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * 视频画面布局：第0个为大画面，其余为右侧小画面；每个画面记录其成员ID
 */
public class AVUIControl {
    /**
     * Fixed slot count: one big slot and three small ones.
     */
    public static final int MAX_VIEW_COUNT = 4;

    private final ViewGroup mRootView;
    private final View[] mViews = new View[MAX_VIEW_COUNT];
    /**
     * Member id per slot, null when the slot is free; ids are matched with equals.
     */
    private final String[] mIds = new String[MAX_VIEW_COUNT];
    private String mSelfId;
    private QavsdkControl.onSlideListener mSlideListener;

    public AVUIControl(Context context, View rootView) {
        mRootView = (ViewGroup) rootView;
        float density = context.getResources().getDisplayMetrics().density;
        // Small slots are 90 by 120 dp with a 12 dp margin, e.g. 180 by 240 px at density 2.
        int w = (int) (90 * density), h = (int) (120 * density), margin = (int) (12 * density);
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            FrameLayout.LayoutParams lp;
            if (i == 0) {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            } else {
                lp = new FrameLayout.LayoutParams(w, h, Gravity.TOP | Gravity.RIGHT);
                lp.rightMargin = margin;
                // Small slots stack downward: at density 2, slot 1 sits 24 px from the top, slot 2
                // at 288 and slot 3 at 552.
                lp.topMargin = margin + (i - 1) * (h + margin);
            }
            mViews[i] = new View(context);
            mViews[i].setBackgroundColor(i == 0 ? Color.DKGRAY : Color.GRAY);
            mViews[i].setVisibility(View.GONE);
            mRootView.addView(mViews[i], lp);
        }
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only flings that are more vertical than horizontal count; upward movement means
                // slide up.
                if (mSlideListener != null && e1 != null && Math.abs(velocityY) > Math.abs(velocityX)) {
                    if (e2.getY() < e1.getY()) mSlideListener.onSlideUp();
                    else mSlideListener.onSlideDown();
                }
                // Returning false leaves the touch for other handlers.
                return false;
            }
        });
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // The root never consumes touches, so gesture detection runs alongside other
                // handlers.
                return false;
            }
        });
    }

    private void setViewId(int index, String id) {
        mIds[index] = id;
        // A slot is shown exactly when it holds an id.
        mViews[index].setVisibility(id == null ? View.GONE : View.VISIBLE);
    }

    public String getBackgroudViewId(int index) {
        return index >= 0 && index < MAX_VIEW_COUNT ? mIds[index] : null;
    }

    /**
     * Matches by id only; the source type does not change the result.
     */
    public int getViewIndexById(String id, int videoSrcType) {
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            if (id != null && id.equals(mIds[i])) return i;
        }
        return -1;
    }

    /**
     * Finds the first free slot at or after start, with negative starts treated as 0.
     */
    public int getIdleViewIndex(int start) {
        for (int i = Math.max(start, 0); i < MAX_VIEW_COUNT; i++) {
            if (mIds[i] == null) return i;
        }
        return -1;
    }

    private void openView(String id, int start) {
        // A null id or one already shown is ignored, so an id never takes two slots.
        if (id == null || getViewIndexById(id, 0) != -1) return;
        int index = getIdleViewIndex(start);
        // When no slot from start on is free, the search falls back to slot 0.
        if (index == -1) index = getIdleViewIndex(0);
        if (index != -1) setViewId(index, id);
    }

    public void setMirror(boolean isMirror, String id) {
        int index = getViewIndexById(id, 0);
        // A horizontal scale of -1 mirrors the slot left to right.
        if (index != -1) mViews[index].setScaleX(isMirror ? -1 : 1);
    }

    public void setRemoteHasVideo(String id, int videoSrcType, boolean isRemoteHasVideo, boolean forceToBigView, boolean isPaused) {
        if (!isRemoteHasVideo) {
            closeMemberVideoView(id);
        } else {
            // Remote video goes to a small slot first unless forced big: with slots [A, free,
            // free, free], B lands in slot 1.
            openView(id, forceToBigView ? 0 : 1);
        }
    }

    /**
     * Always requests a small slot, with no force to the big picture.
     */
    public void setSmallVideoViewLayout(boolean isRemoteHasVideo, String id, int videoSrcType) {
        setRemoteHasVideo(id, videoSrcType, isRemoteHasVideo, false, false);
    }

    public void setLocalHasVideo(boolean isLocalHasVideo, boolean forceToBigView, String id) {
        if (!isLocalHasVideo) {
            closeMemberVideoView(id);
        } else {
            // Local video searches from slot 0, so it takes the big picture when that slot is
            // free.
            openView(id, 0);
        }
    }

    public void switchVideo(int index1, int index2) {
        // Out-of-range indexes are ignored.
        if (index1 < 0 || index2 < 0 || index1 >= MAX_VIEW_COUNT || index2 >= MAX_VIEW_COUNT) return;
        String id = mIds[index1];
        setViewId(index1, mIds[index2]);
        setViewId(index2, id);
    }

    public void closeMemberVideoView(String id) {
        int index = getViewIndexById(id, 0);
        if (index == -1) return;
        setViewId(index, null);
        // 大画面关闭后由第一个小画面补上
        if (index == 0) {
            // For slots [A, B, free, C], closing A moves B into slot 0 and frees slot 1.
            for (int i = 1; i < MAX_VIEW_COUNT; i++) {
                if (mIds[i] != null) {
                    switchVideo(0, i);
                    break;
                }
            }
        }
    }

    public void closeAllNotExistView(ArrayList<String> ids) {
        for (int i = 0; i < MAX_VIEW_COUNT; i++) {
            // The own id is never closed here, even when it is missing from the list.
            if (mIds[i] != null && !mIds[i].equals(mSelfId) && !ids.contains(mIds[i])) {
                closeMemberVideoView(mIds[i]);
            }
        }
    }

    public void setSelfId(String id) {
        mSelfId = id;
    }

    public void setRotation(int rotation) {
        for (View view : mViews) view.setRotation(rotation);
    }

    public void setSlideLisenter(QavsdkControl.onSlideListener listener) {
        mSlideListener = listener;
    }

    public void clearVideoData() {
        // Clears every slot id and hides every slot.
        for (int i = 0; i < MAX_VIEW_COUNT; i++) setViewId(i, null);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        clearVideoData();
        // Removes the slots and the touch listener from the root, undoing the constructor.
        for (View view : mViews) mRootView.removeView(view);
        mRootView.setOnTouchListener(null);
    }
}
