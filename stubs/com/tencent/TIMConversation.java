// Stand-in for the Tencent IM SDK: one conversation of the in-process ImServer; keeps its
// messages in the order they were sent.
package com.tencent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    synchronized void append(TIMMessage msg) {
        msg.conversation = this;
        messages.add(msg);
    }

    synchronized void remove(TIMMessage msg) {
        messages.remove(msg);
    }

    /** Sends as the logged-in account; file parts are uploaded (copied) into the server's store. */
    public void sendMessage(final TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        ImServer server = ImServer.get();
        String me = server.getLoginUser();
        if (me == null) {
            msg.status = TIMMessageStatus.SendFail;
            server.error(cb, ImServer.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (msg.getElementCount() == 0) {
            msg.status = TIMMessageStatus.SendFail;
            server.error(cb, ImServer.ERR_INVALID_PARAM, "empty message");
            return;
        }
        if (type == TIMConversationType.Group && !TIMGroupManager.getInstance().isMember(peer, me)) {
            msg.status = TIMMessageStatus.SendFail;
            server.error(cb, ImServer.ERR_NOT_MEMBER, "not a member of " + peer);
            return;
        }
        try {
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                if (elem instanceof TIMImageElem) {
                    ((TIMImageElem) elem).path = server.upload(((TIMImageElem) elem).path);
                } else if (elem instanceof TIMSoundElem) {
                    ((TIMSoundElem) elem).path = server.upload(((TIMSoundElem) elem).path);
                } else if (elem instanceof TIMFileElem) {
                    ((TIMFileElem) elem).path = server.upload(((TIMFileElem) elem).path);
                }
            }
        } catch (IOException e) {
            msg.status = TIMMessageStatus.SendFail;
            server.error(cb, ImServer.ERR_FILE, e.getMessage());
            return;
        }
        server.stamp(msg, me);
        msg.status = TIMMessageStatus.SendSucc;
        append(msg);
        server.ok(cb, msg);
    }

    /** Up to count messages older than last (the newest when last is null), newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> result = new ArrayList<>();
        synchronized (this) {
            int end = last == null ? messages.size() : messages.indexOf(last);
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        ImServer.get().ok(cb, result);
    }

    /**
     * Empty in this stub, while the SDK's setReadMessage marks the conversation's messages as read
     * and clears its unread count.
     */
    public void setReadMessage() {
    }
}
