/*
 * Contract a chat screen implements for a presenter: incoming messages as one SDK message, a list
 * of them or custom models, send results, send actions, and voice-recording states.
 */
package com.lanrelor.tencent.im.viewpresent;

import com.tencent.TIMMessage;
import com.lanrelor.tencent.im.model.CustomerMessageModel;

import java.util.ArrayList;
import java.util.List;

public interface ChatView {
    void showMessage(TIMMessage message);

    void showMessage(List<TIMMessage> message);

    void showMessage(ArrayList<CustomerMessageModel> message);

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc);

    void sendText();

    void sendImage();

    void sendVideo(String fileName);

    void sendFile();

    void cancelSendVoice();

    void showSendVoice();

    void startSendVoice();

    void showCancelVoice();

    void endSendVoice();

    void sendPhoto();

    void sendTeach();
}
