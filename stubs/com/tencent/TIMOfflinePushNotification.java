// Stand-in for the Tencent IM SDK: an offline push built from a message that arrived while logged out.
package com.tencent;

public class TIMOfflinePushNotification {
    private final String conversationId;
    private final String sender;
    private final String content;

    public TIMOfflinePushNotification(String conversationId, String sender, String content) {
        this.conversationId = conversationId;
        this.sender = sender;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getSenderIdentifier() {
        return sender;
    }
}
