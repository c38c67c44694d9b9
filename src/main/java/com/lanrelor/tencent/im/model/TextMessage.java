/*
 * A text chat message wrapping an SDK message, a custom model, or new text. Its summary is either
 * the model's chat_text or the joined text elements, and display and remind checks both use that
 * summary.
 */
package com.lanrelor.tencent.im.model;

import android.content.Context;
import android.widget.TextView;

import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.lanrelor.tencent.im.utils.TextCheckUtil;

/**
 * 文本消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(CustomerMessageModel message) {
        setCustomMessage(message);
    }

    public TextMessage(String s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        message.addElement(elem);
    }

    /**
     * 在聊天界面显示消息
     */
    public void showMessage(Context context, TextView textView) {
        textView.setText(getSummary());
    }

    /**
     * 没有健康任务关键字时不显示提醒
     */
    public boolean showRemind() {
        // True only when checkTextString returns null for the summary text.
        return TextCheckUtil.checkTextString(getSummary()) == null;
    }

    @Override
    public String getSummary() {
        if (isCustomType()) {
            // Custom messages take their text from the model, and there may be no SDK message to
            // read.
            return customMessageModel.chat_text;
        }
        StringBuilder result = new StringBuilder();
        // Text elements are joined in order with no separator; other element types add nothing.
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem) {
                result.append(((TIMTextElem) elem).getText());
            }
        }
        return result.toString();
    }

    @Override
    public void save() {
    }
}
