package com.tencent.android.tpush;

/**
 * Stand-in for XG push's notification click result (action type 0 opened, 2 cleared).
 */
public class XGPushClickedResult {
    long actionType;
    String title;
    String customContent;

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [title=" + title + ", actionType=" + actionType + ", customContent=" + customContent + "]";
    }
}
