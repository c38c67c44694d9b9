package com.tencent.livesdk;

/** Stand-in for an iLive text message: its text and destination. */
public class ILVText {
    private final String text;
    private final String destId;

    public ILVText(String text, String destId) {
        this.text = text;
        this.destId = destId;
    }

    public String getText() {
        return text;
    }

    public String getDestId() {
        return destId;
    }
}
