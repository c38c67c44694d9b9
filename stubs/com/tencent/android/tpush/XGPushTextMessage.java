package com.tencent.android.tpush;

/**
 * Stand-in for XG push's pass-through message.
 */
public class XGPushTextMessage {
    String title;
    String content;
    String customContent;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
