/*
 * Chat message wrapper that answers display questions from one of two sources: an SDK TIMMessage,
 * or a CustomerMessageModel from history once setCustomMessage marks the object custom. Each
 * accessor checks isCustomType and reads the matching source. getMessageLayoutType combines isSelf
 * and getMessageType into a row layout code. Subclasses supply getSummary and save.
 */
package com.lanrelor.tencent.im.model;

import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.lanrelor.tencent.im.utils.TimeUtil;

public abstract class Message {

    protected final String TAG = "Message";

    /**
     * 消息
     */
    TIMMessage message;
    /**
     * Set only through setCustomMessage. When present, it replaces message as the data source in
     * the accessors.
     */
    CustomerMessageModel customMessageModel;

    /**
     * 是否需要时间显示
     */
    private boolean hasTime;

    /**
     * 是否是自定义消息
     */
    private boolean isCustomType;

    public TIMMessage getMessage() {
        return message;
    }

    public CustomerMessageModel getCustomMessage() {
        return customMessageModel;
    }

    public void setCustomMessage(CustomerMessageModel message) {
        customMessageModel = message;
        // The flag is never cleared, so the object stays custom for the rest of its life.
        setCustomType();
    }

    /**
     * 消息来源
     *
     * @return 来自自己或来自好友
     */
    public boolean isSelf() {
        return isCustomType() ? isCustomerSelf(customMessageModel) : message.isSelf();
    }

    private boolean isCustomerSelf(CustomerMessageModel customerMessageModel) {
        // For custom records, the current user's id in UserInfo must be set before this runs,
        // since equals is called on it.
        return customerMessageModel != null && isCustomType() && UserInfo.getInstance().getId().equals(customerMessageModel.from_account);
    }

    public boolean isCustomType() {
        return isCustomType;
    }

    private void setCustomType() {
        this.isCustomType = true;
    }

    /**
     * 获得消息类型
     *
     * @return 消息类型
     */
    public TIMElemType getMessageType() {
        // For SDK messages, the type of the first element stands for the whole message, so the
        // message needs at least one element.
        return isCustomType() ? customMessageModel.msg_type : message.getElement(0).getType();
    }

    /**
     * 获得消息样式类型
     *
     * @return 自定义类型
     */
    public int getMessageLayoutType() {
        // Own text and face messages, and own types not mapped below, keep TYPE_ME_TV. Other
        // people's messages of unlisted types use the text layout.
        int customType = MessageLayoutType.TYPE_ME_TV;
        if (isSelf()) {
            // Example: an own Sound message maps to TYPE_ME_VOICE (2), while the same message from
            // the other side maps to TYPE_YOU_VOICE (5).
            switch (getMessageType()) {
                case Text:
                case Face:
                    break;
                case Image:
                    customType = MessageLayoutType.TYPE_ME_IMG;
                    break;
                case Sound:
                    customType = MessageLayoutType.TYPE_ME_VOICE;
                    break;
                case File:
                    break;
                case Location:
                    break;
                case Invalid:
                    break;
                case GroupTips:
                    break;
                case Custom:
                    break;
            }
        } else {
            switch (getMessageType()) {
                case Text:
                case Face:
                    customType = MessageLayoutType.TYPE_YOU_TV;
                    break;
                case Image:
                    customType = MessageLayoutType.TYPE_YOU_IMG;
                    break;
                case Sound:
                    customType = MessageLayoutType.TYPE_YOU_VOICE;
                    break;
                default:
                    customType = MessageLayoutType.TYPE_YOU_TV;
                    break;
            }
        }

        return customType;
    }

    /**
     * 获得消息摘要
     */
    public abstract String getSummary();

    /**
     * 存储消息
     */
    public abstract void save();

    /**
     * 删除消息
     */
    public void remove() {
        // Only the SDK message is removed. A custom record is untouched, and a null SDK message
        // makes this a no-op.
        if (message != null) {
            message.remove();
        }
    }

    /**
     * 是否需要显示时间
     */
    public boolean getHasTime() {
        return hasTime;
    }

    public String getSystemMes() {
        if (!hasTime) {
            return null;
        } else {
            // Custom records return their stored timestamp string unformatted, while SDK messages
            // are formatted by TimeUtil.
            return isCustomType() ? customMessageModel.msg_timestamp : TimeUtil.getChatTimeStr(message.timestamp());
        }
    }

    /**
     * 是否需要显示时间
     */
    public void setHasTime(TIMMessage lastMessage) {

        if (lastMessage == null) {
            this.hasTime = false;
        } else {
            // The label appears only when the gap is strictly over 300. Timestamps 1000 and 1301
            // give 301, so true; 1000 and 1300 give false. The SDK message must be non-null here,
            // even for custom records.
            this.hasTime = message.timestamp() - lastMessage.timestamp() > 300;
        }

    }


    /**
     * 发送状态是否是失败
     */
    public boolean isSendFail() {
        // Custom records never count as failed sends. The custom check comes first, so status() is
        // read only from an SDK message.
        return !isCustomType() && message.status() == TIMMessageStatus.SendFail;
    }

    /**
     * 获取消息发送者
     *
     * @return ID
     */
    public String getSender() {
        // A custom record gives its from_account. A null sender becomes an empty string.
        if (isCustomType()) {
            return customMessageModel.from_account;
        }
        return message.getSender() == null ? "" : message.getSender();
    }

}
