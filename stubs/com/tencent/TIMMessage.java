// Stand-in for the Tencent IM SDK: a message; sender, time (seconds) and status are set by the
// in-process ImServer when it is sent or received.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    String sender;
    String msgId = "";
    long time;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMConversation conversation;
    private String customStr = "";

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public boolean isSelf() {
        return sender == null || sender.equals(ImServer.get().getLoginUser());
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return sender == null ? null : ImServer.get().profile(sender);
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Seconds since 1970; the current time until the message is sent. */
    public long timestamp() {
        return time != 0 ? time : System.currentTimeMillis() / 1000;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getCustomStr() {
        return customStr;
    }

    public boolean remove() {
        if (conversation != null) {
            conversation.remove(this);
        }
        status = TIMMessageStatus.HasDeleted;
        return true;
    }
}
