/*
 * Turns a raw TIMMessage or a CustomerMessageModel into the matching Message subclass (text, image
 * or voice), chosen by message type. It returns null for any type it does not handle, so callers
 * must check for null.
 */
package com.lanrelor.tencent.im.utils;

import com.tencent.TIMMessage;
import com.lanrelor.tencent.im.model.CustomerMessageModel;
import com.lanrelor.tencent.im.model.ImageMessage;
import com.lanrelor.tencent.im.model.Message;
import com.lanrelor.tencent.im.model.TextMessage;
import com.lanrelor.tencent.im.model.VoiceMessage;

public class MessageFactory {

    private MessageFactory() {

    }

    public static Message getMessage(TIMMessage message) {
        Message result = null;
        // Only the type of the first element decides the class. Text and Face both become a
        // TextMessage, and any other type leaves the result null.
        switch (message.getElement(0).getType()) {
            case Text:
            case Face:
                result = new TextMessage(message);
                break;
            case Image:
                result = new ImageMessage(message);
                break;
            case Sound:
                result = new VoiceMessage(message);
                break;
        }
        return result;

    }

    public static Message getMessage(CustomerMessageModel message) {
        Message result = null;
        // This switch has no Face case, so only Text, Image and Sound produce a message. A null
        // msg_type throws NullPointerException, as any switch on an enum does.
        switch (message.msg_type) {
            case Text:
                result = new TextMessage(message);
                break;
            case Image:
                result = new ImageMessage(message);
                break;
            case Sound:
                result = new VoiceMessage(message);
                break;
        }
        return result;
    }



}
