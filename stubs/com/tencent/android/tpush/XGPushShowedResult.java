package com.tencent.android.tpush;

/**
 * Stand-in for XG push's notification shown result.
 */
public class XGPushShowedResult {
    String title;
    String content;
    String customContent;

    @Override
    public String toString() {
        return "XGPushShowedResult [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
