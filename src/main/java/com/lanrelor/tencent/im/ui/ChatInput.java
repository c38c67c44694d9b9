/*
 * Chat input bar that switches between typing, a hold-to-talk voice panel and a panel of extra
 * actions, and forwards every user action to the ChatView. setInputMode is the single place that
 * shows and hides the panels, the keyboard and the send/add buttons for each mode. Text edits and
 * mode changes both run updateSendButton, so only one of send or add is visible at any time.
 * Touches on the voice panel become start, cancel-preview and end/cancel calls on the ChatView.
 * setChatView must be called before the user can click or touch, because every handler calls
 * chatView directly.
 */
package com.lanrelor.tencent.im.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.utils.ViewUtils;
import com.lanrelor.tencent.im.viewpresent.ChatView;

/**
 * 聊天输入：文字、按住说话、图片、拍照、健康任务
 */
public class ChatInput extends LinearLayout implements View.OnClickListener, TextWatcher {

    /**
     * TEXT shows the edit box, VOICE replaces it with the hold-to-talk panel, MORE adds the
     * extra-action panel, and NONE shows only the edit box with no panel.
     */
    public enum InputMode {
        TEXT, VOICE, MORE, NONE
    }

    private ChatView chatView;
    private EditText editText;
    private TextView btnSend, btnAdd, btnVoice, voicePanel;
    private View morePanel, btnTeach;
    private InputMode inputMode = InputMode.NONE;
    /**
     * Whether the finger is currently in the cancel area; kept between touch events of one press.
     */
    private boolean isCancel;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_chat_input, this);
        editText = (EditText) findViewById(R.id.input);
        btnSend = (TextView) findViewById(R.id.btn_send);
        btnAdd = (TextView) findViewById(R.id.btn_add);
        btnVoice = (TextView) findViewById(R.id.btn_voice);
        voicePanel = (TextView) findViewById(R.id.voice_panel);
        morePanel = findViewById(R.id.more_panel);
        btnTeach = findViewById(R.id.btn_teach);
        editText.addTextChangedListener(this);
        btnSend.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnVoice.setOnClickListener(this);
        btnTeach.setOnClickListener(this);
        findViewById(R.id.btn_image).setOnClickListener(this);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        voicePanel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // One press runs DOWN, then any number of MOVE, then UP or CANCEL, and the voice
                // calls follow that order.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Resets the cancel state so a new press never inherits the previous one.
                        isCancel = false;
                        voicePanel.setText(R.string.chat_release_send);
                        chatView.startSendVoice();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 手指移出按钮上方取消发送
                        boolean cancel = event.getY() < 0;
                        // Only changes of zone are reported, so moving within one zone does not
                        // call the view again.
                        if (cancel != isCancel) {
                            isCancel = cancel;
                            if (cancel) {
                                chatView.showCancelVoice();
                            } else {
                                chatView.showSendVoice();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        voicePanel.setText(R.string.chat_press_talk);
                        // A system CANCEL always discards the recording, even when the finger
                        // never left the panel.
                        if (isCancel || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            chatView.cancelSendVoice();
                        } else {
                            chatView.endSendVoice();
                        }
                        break;
                }
                // Consuming every event keeps MOVE and UP coming to this listener for the whole
                // press.
                return true;
            }
        });
        // The mode starts as NONE with an empty box, so add is shown and send is hidden.
        updateSendButton();
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setTeachEnable(boolean enable) {
        ViewUtils.setGone(btnTeach, !enable);
    }

    /**
     * Each mode sets all panels at once, so the result never depends on the previous mode.
     */
    public void setInputMode(InputMode mode) {
        inputMode = mode;
        ViewUtils.setGone(morePanel, mode != InputMode.MORE);
        ViewUtils.setGone(voicePanel, mode != InputMode.VOICE);
        ViewUtils.setGone(editText, mode == InputMode.VOICE);
        btnVoice.setText(mode == InputMode.VOICE ? R.string.chat_input_keyboard : R.string.chat_input_voice);
        // The keyboard is hidden for every mode except TEXT, and only when the view sits in an
        // Activity.
        if (mode != InputMode.TEXT && getContext() instanceof Activity) {
            ViewUtils.hideInputPanel((Activity) getContext());
        }
        updateSendButton();
    }

    /**
     * 离开当前输入状态：收起键盘和面板
     */
    public void leavingCurrentState() {
        // Voice mode is kept because its panel replaces the keyboard; every other mode falls back
        // to NONE.
        if (inputMode != InputMode.VOICE) {
            setInputMode(InputMode.NONE);
        }
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    private void updateSendButton() {
        // Send appears only for non-empty text outside voice mode: typing "hi" in TEXT shows send,
        // while switching that same text to VOICE hides send and shows add.
        boolean hasText = editText.getText().length() > 0 && inputMode != InputMode.VOICE;
        ViewUtils.setGone(btnSend, !hasText);
        ViewUtils.setGone(btnAdd, hasText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            chatView.sendText();
        } else if (id == R.id.btn_add) {
            // The add button toggles the extra panel: MORE goes to NONE, and any other mode goes
            // to MORE.
            setInputMode(inputMode == InputMode.MORE ? InputMode.NONE : InputMode.MORE);
        } else if (id == R.id.btn_voice) {
            // The voice button toggles between VOICE and TEXT, so leaving voice always returns to
            // typing.
            setInputMode(inputMode == InputMode.VOICE ? InputMode.TEXT : InputMode.VOICE);
        } else if (id == R.id.btn_image) {
            chatView.sendImage();
        } else if (id == R.id.btn_photo) {
            chatView.sendPhoto();
        } else if (id == R.id.btn_teach) {
            chatView.sendTeach();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit so the send and add buttons follow the text, including text set
        // through setText.
        updateSendButton();
    }
}
