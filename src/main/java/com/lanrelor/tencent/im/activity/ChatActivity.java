/*
 * Runs one chat screen for the conversation named by the intent's identify and type extras. A
 * ChatPresenter created in requestData loads and sends messages, and its results arrive through
 * the ChatView callbacks here. The three showMessage overloads convert SDK messages or server
 * history records through MessageFactory into listData, which is the same list the ChatAdapter
 * renders. Each input action (text, gallery image, camera photo, voice, teaching link, file)
 * builds a Message and passes its TIMMessage to presenter.sendMessage, and a successful send comes
 * back through onSendMessageSuccess. A CustomerDoctorTitle built from the extDoctorModel extra
 * controls input visibility, the teaching button, the title panel and closing, while the
 * IMChatConfig listener, when one is set, is told about the chat's start, a 20-second heartbeat
 * and its end.
 */
package com.lanrelor.tencent.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.CameraPickerHelper;
import com.bilibili.boxing.utils.ImageCompressor;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.activity.common.MissionaryActivity;
import com.lanrelor.tencent.im.adapter.ChatAdapter;
import com.lanrelor.tencent.im.manager.IMChatConfig;
import com.lanrelor.tencent.im.model.CustomerMessageModel;
import com.lanrelor.tencent.im.model.DoctorExtModel;
import com.lanrelor.tencent.im.model.FileMessage;
import com.lanrelor.tencent.im.model.ImageMessage;
import com.lanrelor.tencent.im.model.Message;
import com.lanrelor.tencent.im.model.TextMessage;
import com.lanrelor.tencent.im.model.VoiceMessage;
import com.lanrelor.tencent.im.presenter.ChatPresenter;
import com.lanrelor.tencent.im.task.RequestDataTask;
import com.lanrelor.tencent.im.task.RequestHistoryTask;
import com.lanrelor.tencent.im.ui.ChatInput;
import com.lanrelor.tencent.im.ui.CommentView;
import com.lanrelor.tencent.im.ui.CustomerDoctorTitle;
import com.lanrelor.tencent.im.ui.TemplateTitle;
import com.lanrelor.tencent.im.utils.DialogUtil;
import com.lanrelor.tencent.im.utils.FileUtil;
import com.lanrelor.tencent.im.utils.MediaUtil;
import com.lanrelor.tencent.im.utils.MessageFactory;
import com.lanrelor.tencent.im.utils.RecorderUtil;
import com.lanrelor.tencent.im.utils.TextCheckUtil;
import com.lanrelor.tencent.im.utils.ViewUtils;
import com.lanrelor.tencent.im.viewpresent.ChatView;
import com.lanrelor.tencent.im.widget.VoiceSendingView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面
 */
public class ChatActivity extends FragmentActivity implements ChatView, View.OnClickListener {
    /**
     * Log tag used by every Log.v call in this activity.
     */
    public static final String TAG = ChatActivity.class.getSimpleName();

    TemplateTitle header;

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Request code for a file picker result; onActivityResult resolves its data URI to a path and
     * passes that path to sendFile(String).
     */
    private static final int FILE_CODE = 102;
    /**
     * Request code for the MissionaryActivity started by sendTeach; the missionary extra in its
     * result becomes a reminder text message.
     */
    public static final int SEND_TEACH_LESSION = 104;
    public static final int DATA_GET_FOR_PATIENT = 105;
    public static final int FLAG_RESUT_IM_FINISH = 1002;

    /**
     * Request code for the gallery picker started in sendImage; onActivityResult handles it in the
     * same branch as CAMERA_TAKE_PICTURE.
     */
    int CHOOSE_BIG_PICTURE = 1000;
    int CAMERA_TAKE_PICTURE = 1001;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ChatInput input;
    private VoiceSendingView voiceSendingView;
    CustomerDoctorTitle customDoctorTitle;

    // im
    private ChatPresenter presenter;
    /**
     * Conversation type read from the intent and passed to ChatPresenter together with identify.
     */
    private TIMConversationType type;
    /**
     * Conversation id. Every IMChatConfig listener callback parses it with Integer.valueOf, so
     * when a listener is set it must hold a decimal int, or those calls throw
     * NumberFormatException.
     */
    private String identify;
    private String userId;
    private String userName;
    private String groupName;
    private String otherName;

    // 患者信息
    private DoctorExtModel extDoctorModel;

    ChatAdapter adapter;
    /**
     * Rows shown by the adapter, with the oldest at index 0 and the newest at the end; the adapter
     * holds this same list, so each change is followed by notifyDataSetChanged.
     */
    ArrayList<Message> listData = new ArrayList<>();
    /**
     * Formatted timestamp of the oldest message loaded so far; it is handed to hisTask.requestNext
     * when a pull-to-refresh returns no SDK messages.
     */
    String beginTime;
    RequestHistoryTask hisTask;
    /**
     * Set by a pull-to-refresh and cleared once an empty batch hands loading over to the history
     * task.
     */
    boolean isRefresh;

    private RecorderUtil recorder = new RecorderUtil();

    /**
     * Static flag that is true only between onResume and onPause, so other code can tell whether a
     * chat screen is in the foreground.
     */
    public static boolean isCurrentRunning = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_chat);

        // init must run before initUI, because customDoctorTitle is built from the intent extras
        // and drives the visibility and listeners set up there.
        init();

        initUI();
    }

    private void init() {
        identify = getIntent().getStringExtra("identify");
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        groupName = getIntent().getStringExtra("groupName");
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        otherName = getIntent().getStringExtra("otherName");// 患者显示名称
        extDoctorModel = getIntent().getParcelableExtra("extDoctorModel");
        customDoctorTitle = new CustomerDoctorTitle(this, extDoctorModel);
    }

    private void initUI() {
        initView();
        initExtUI();
        initMainUI();
        // requestData runs after initMainUI, so the refresh and close listeners registered there
        // read presenter only when they later fire.
        requestData();
        requestPermission();
    }

    private void initView() {
        header = (TemplateTitle) findViewById(R.id.chat_title);
        input = (ChatInput) findViewById(R.id.input_panel);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);
    }

    private void initExtUI() {
        // Status 0 passes false to ViewUtils.setGone for the input panel; any other status passes
        // true.
        if (customDoctorTitle.getStatus() == 0) {
            ViewUtils.setGone(input, false);
        } else {
            ViewUtils.setGone(input, true);
        }
    }

    private void initMainUI() {
        input.setChatView(this);
        // The teaching button is enabled only when the title has a mission URL, which is the same
        // condition sendTeach checks.
        input.setTeachEnable(customDoctorTitle.getMissionUrl() != null);
        header.setTitleText(otherName);
        // Only with an ext model does the header get the "more" text and this activity as its
        // click handler; onClick then handles R.id.txt_more.
        if (customDoctorTitle.isHasExtModel()) {
            header.setMoreTextContext(R.string.chat_talk_title_more_hide);
            header.setMoreTextAction(this);
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes the oldest loaded message, at index 0, as the anchor for the next older
                // page, or null when nothing is loaded yet; the batch comes back through
                // showMessage(List).
                presenter.getMessage(listData.size() > 0 ? listData.get(0).getMessage() : null);
                isRefresh = true;
            }
        });

        adapter = new ChatAdapter(this, listData);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // The comment view, when present, is added as a footer below the message rows.
        if (customDoctorTitle.getCommentView() != null) {
            CommentView commentView = customDoctorTitle.getCommentView();
            adapter.addFooter(commentView.getView());
        }
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch down collapses the input mode and the question area when an ext
                        // model exists, and always makes the input leave its current state;
                        // returning false lets the touch reach the list, so scrolling still works.
                        if (customDoctorTitle.isHasExtModel()) {
                            input.setInputMode(ChatInput.InputMode.NONE);
                            customDoctorTitle.showQuestion(false, true);
                        }
                        input.leavingCurrentState();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        customDoctorTitle.setCustomerListener(new CustomerDoctorTitle.CustomerTitleListener() { // 回调监听
            @Override
            public void onChatClose() {
                // Closing sends the close tip as an ordinary text message through the presenter
                // and clears the input box.
                if (presenter != null) {
                    Message message = new TextMessage(getString(R.string.chat_talk_colse_tip_1));
                    presenter.sendMessage(message.getMessage());
                    input.setText(""); // 重置输入框
                }
            }
        });


        if (IMChatConfig.getInstance().getIMChatListener() != null) {
            IMChatConfig.getInstance().getIMChatListener().onStartChat(this, Integer.valueOf(identify)); // 开始聊天，回传id
        }

        //启动心跳
        mHearBeatTimer = new Timer(true);
        mHeartBeatTask = new HeartBeatTask();
        //心跳(20秒)
        mHearBeatTimer.schedule(mHeartBeatTask, 1000, 20 * 1000);
    }

    Timer mHearBeatTimer;
    HeartBeatTask mHeartBeatTask;

    /**
     * 心跳任务
     */
    private class HeartBeatTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer's background thread, not the UI thread.
            if (IMChatConfig.getInstance().getIMChatListener() != null) {
                IMChatConfig.getInstance().getIMChatListener().onTickChat(ChatActivity.this, Integer.valueOf(identify)); // 心跳，回传id
            }
        }
    }

    private void requestData() {
        // The history task is created here but used only later, when a refresh returns no SDK
        // messages.
        hisTask = new RequestHistoryTask(this, identify, "");
        // The presenter is created and started here, so anything that calls presenter before this
        // line would see null.
        presenter = new ChatPresenter(this, identify, type);
        presenter.start();
    }

    CameraPickerHelper pickerHelper;

    private void requestPermission() {
        recorder.requestAudioPermission(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8193: 相机拍照请求码
        if (pickerHelper != null && requestCode == CameraPickerHelper.REQ_CODE_CAMERA && resultCode == RESULT_OK) {
            // pickerHelper is non-null only after sendPhoto; it forwards the camera result to
            // CameraListener.onFinish through its callback.
            pickerHelper.onActivityResult(requestCode, resultCode);
        }

        // 打开图库
        if (resultCode == RESULT_OK && (requestCode == CHOOSE_BIG_PICTURE || requestCode == CAMERA_TAKE_PICTURE)) {
            if (data != null) {
                // Only the first picked item is used, because sendImage starts the picker in
                // SINGLE_IMG mode.
                final ArrayList<BaseMedia> medias = Boxing.getResult(data);
                final BaseMedia baseMedia = medias.get(0);
                if (baseMedia instanceof ImageMedia) {
                    // Nothing is sent if compression reports failure; on success the EXIF data is
                    // stripped and the thumbnail path, not the original file, is sent as the
                    // image.
                    if (((ImageMedia) baseMedia).compress(new ImageCompressor(this))) {
                        ((ImageMedia) baseMedia).removeExif();
                        Message message = new ImageMessage(((ImageMedia) baseMedia).getThumbnailPath(), true);
                        presenter.sendMessage(message.getMessage());
                    }
                }
            }
        } else if (requestCode == FILE_CODE) {//文件选择
            if (resultCode == RESULT_OK) {
                // 获得文件路径
                sendFile(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == SEND_TEACH_LESSION && data != null) {
            // The missionary extra fills chat_remind_send_tip_1 as its format argument, and the
            // result is sent as a plain text message.
            String title = data.getStringExtra("missionary");
            String inputText = getString(R.string.chat_remind_send_tip_1, title);
            Message message = new TextMessage(inputText);
            presenter.sendMessage(message.getMessage());
            input.setText(""); // 重置输入框
        } else if (requestCode == DATA_GET_FOR_PATIENT && data != null) {
            data.getStringExtra("name");
            data.getStringExtra("phone");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCurrentRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isCurrentRunning = false;
        // Leaving the screen marks the conversation read and stops any audio playing through
        // MediaUtil.
        presenter.readMessages();// 设置消息已读
        MediaUtil.getInstance().stop(); // 停止播放
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The end callback fires before the presenter stops and before the heartbeat timer is
        // cancelled; Timer.cancel stops later ticks but does not interrupt a tick that is already
        // running.
        if (IMChatConfig.getInstance().getIMChatListener() != null) {
            IMChatConfig.getInstance().getIMChatListener().onEndChat(this, Integer.valueOf(identify)); // 结束聊天，回传id
        }
        customDoctorTitle.release();
        presenter.stop();
        if (mHearBeatTimer != null) {
            mHearBeatTimer.cancel();
            mHearBeatTimer = null;
        }

        recyclerView = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_more) {
            // The panel opens only when "more" is checked and the title is hidden; every other
            // state collapses both the title and the question area and marks "more" as checked.
            if (header.isMoreChecked() && !customDoctorTitle.isTitleVisible()) {
                header.setMoreChecked(false);
                header.setMoreTextContext(R.string.chat_talk_title_more_hide);
                customDoctorTitle.showTitle(true, false).showQuestion(true, false);
            } else {
                header.setMoreChecked(true);
                header.setMoreTextContext(R.string.chat_talk_title_more_show);
                customDoctorTitle.showTitle(false, false).showQuestion(false, false);
            }
        }
    }

    /**
     * 发送消息刷新界面
     *
     * @param message 最后一条消息
     */
    @Override
    public void showMessage(TIMMessage message) {
        Log.v(TAG, "showMessage :send message");
        // A null message refreshes the list as it stands, reports the read state through
        // sendBackReadData and deletes the recorder's latest voice file.
        if (message == null) {
            adapter.notifyDataSetChanged();
            sendBackReadData();
            deleteTempFile();
        } else {
            Message mMessage = MessageFactory.getMessage(message);
            // checkMessageState runs before the null check, but instanceof is false for null, so a
            // message that MessageFactory could not convert is skipped there.
            checkMessageState(mMessage);
            if (mMessage != null) {
                // The time header is judged against the current last row; the first row is given
                // null, so it has no earlier message to compare with.
                if (listData.size() == 0) { // 添加显示时间
                    mMessage.setHasTime(null);
                } else {
                    mMessage.setHasTime(listData.get(listData.size() - 1).getMessage());
                }
                listData.add(mMessage);
                adapter.notifyDataSetChanged();
            }
        }
        // Both paths end by scrolling to the newest row, stopping the refresh indicator and hiding
        // the soft keyboard.
        if (!listData.isEmpty()) {
            recyclerView.smoothScrollToPosition(listData.size() - 1);
        }
        refreshLayout.setRefreshing(false);
        ViewUtils.hideInputPanel(this);
    }

    private void sendBackReadData() {
        if (extDoctorModel != null) {
            // The request runs only when apiUrl is non-empty and apiData parses as a JSON object;
            // on a parse error the stack trace is printed and no request is sent.
            if (extDoctorModel.apiUrl != null && !"".equals(extDoctorModel.apiUrl)) {
                JSONObject request = null;
                try {
                    request = new JSONObject(extDoctorModel.apiData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (request != null) {
                    RequestDataTask requestDataTask = new RequestDataTask(extDoctorModel.apiUrl, request);
                    requestDataTask.setRequestCallBack(new RequestDataTask.TaskCallBack() {
                        @Override
                        public void onTaskBegin() {

                        }

                        @Override
                        public void onTaskFinish(JSONObject jsonObject) {

                        }
                    });
                    requestDataTask.execute();
                }
            }
        }
    }

    private void deleteTempFile() { // 删除录音文件
        // Uses the recorder's latest file path; a null path or a missing file leaves nothing to
        // delete.
        if (recorder.getFilePath() != null) {
            File voiceFile = new File(recorder.getFilePath());
            if (voiceFile.exists()) {
                voiceFile.delete();
            }
        }
    }

    /**
     * 刷新整个页面
     *
     * @param messages 消息
     */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        Log.v(TAG, "showMessage :show list.size = " + messages.size());
        // A refresh that yields an empty batch hands loading to the history task, starting from
        // beginTime, and clears isRefresh so this happens once per pull.
        if (isRefresh && (messages == null || messages.size() < 1)) {
            hisTask.requestNext(beginTime);
            isRefresh = false;
        }
        // Each accepted message is inserted at index 0, which reverses the batch: a batch [c, b,
        // a] ends up as a, b, c ahead of the rows already loaded.
        for (int i = 0; i < messages.size(); i++) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            // Messages the SDK reports as HasDeleted, and ones MessageFactory cannot convert, are
            // skipped.
            if (mMessage != null && messages.get(i).status() != TIMMessageStatus.HasDeleted) {
                if (i != messages.size() - 1) {
                    // Every message except the last compares its time with the next one in the
                    // batch, which ends up just below it in the list; the last one lands at index
                    // 0 and gets no time comparison.
                    mMessage.setHasTime(messages.get(i + 1)); // 添加时间
                    listData.add(0, mMessage);
                } else {
                    listData.add(0, mMessage);
                }
                adapter.notifyDataSetChanged();
                if (!listData.isEmpty()) {
                    recyclerView.smoothScrollToPosition(listData.size() - 1);
                }
                // Notifying, scrolling and marking read happen once for each accepted message, not
                // once for each batch.
                presenter.readMessages();

                // timestamp() is multiplied by 1000 to give the millisecond value the formatter
                // takes; after the loop, beginTime holds the time of the last accepted message,
                // which is now the top row.
                beginTime = RequestHistoryTask.ymdhms.format(mMessage.getMessage().timestamp() * 1000);
            }
        }
        // An empty batch after a pull leaves the indicator to the history task's answer.
        if (!messages.isEmpty()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showMessage(ArrayList<CustomerMessageModel> historyMessageList) {
        // History records are inserted at index 0 one by one, like the SDK batch, so the last
        // record ends up at the top and its msg_timestamp becomes beginTime; no time headers are
        // set here.
        for (int i = 0; i < historyMessageList.size(); i++) {
            Message mMessage = MessageFactory.getMessage(historyMessageList.get(i));
            if (mMessage != null) {
                if (i != historyMessageList.size() - 1) {
                    listData.add(0, mMessage);
                } else {
                    listData.add(0, mMessage);
                    beginTime = mMessage.getCustomMessage().msg_timestamp;
                }
            }
        }
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    /**
     * 检查消息状态
     *
     * @param mMessage
     */
    private void checkMessageState(Message mMessage) {
        // Keyword checking is skipped once the title reports a focused close; otherwise the text
        // elements of a text message are joined and checked for a close phrase.
        if (!customDoctorTitle.isFocusClose()) {
            if (mMessage instanceof TextMessage) { // 检查关闭关键字
                TIMMessage message = mMessage.getMessage();
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                for (int i = 0; i < message.getElementCount(); i++) {
                    switch (message.getElement(i).getType()) {
                        case Text:
                            TIMTextElem textElem = (TIMTextElem) message.getElement(i);
                            stringBuilder.append(textElem.getText());
                            break;
                        default:
                            break;
                    }
                }

                // A matching phrase shows a close-later dialog, and confirming it calls
                // customDoctorTitle.comment.
                if (TextCheckUtil.checkCloseString(stringBuilder.toString())) {
                    DialogUtil.initCloseLaterDialog(this, getString(R.string.chat_talk_colse_tip_2), new DialogUtil.CloseLaterListener() {
                        @Override
                        public void onClose() {
                            customDoctorTitle.comment();
                        }
                    }).show();
                }
            }
        }
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        Log.v(TAG, "showMessage :onSendMessageSuccess");
        // A successful send is shown through the same path as any single new message, including
        // the close-keyword check.
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc) { //发送消息失败
        Log.v(TAG, "showMessage :onSendMessageFail");
    }

    /**
     * 发送照片
     */
    @Override
    public void sendImage() { // Boxing
        Log.v(TAG, "showMessage :sendImage");
        // A single-image picker with a placeholder drawable; its result returns to
        // onActivityResult under CHOOSE_BIG_PICTURE.
        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).withMediaPlaceHolderRes(R.drawable.bg_chat_photo_defult);
        Boxing.of(singleImgConfig).withIntent(this, BoxingActivity.class).start(this, CHOOSE_BIG_PICTURE);
    }

    @Override
    public void sendPhoto() {
        Log.v(TAG, "showMessage :sendPhoto");
        // A new helper is created for each capture and replaces the previous one, so
        // onActivityResult forwards the camera result to this instance.
        pickerHelper = new CameraPickerHelper(null);
        pickerHelper.setPickCallback(new CameraListener(this));
        pickerHelper.startCamera(this, null, "/bili/boxing");
    }

    /**
     * 照相回调
     */
    private static final class CameraListener implements CameraPickerHelper.Callback {

        /**
         * A weak reference, so a pending camera callback does not keep a destroyed activity alive;
         * onFinish returns early if the activity or its presenter is gone.
         */
        private WeakReference<ChatActivity> widgetRef;

        CameraListener(final ChatActivity widget) {
            widgetRef = new WeakReference<>(widget);
        }

        @Override
        public void onFinish(@NonNull final CameraPickerHelper helper) {
            final ChatActivity host = widgetRef.get();
            if (host == null || host.presenter == null) {
                return;
            }
            File file = new File(helper.getSourceFilePath());
            if (!file.exists()) {
                onError(helper);
            } else {
                final ImageMedia cameraMedia = new ImageMedia(file);
                // The photo is saved to the media store before compression, and unlike the gallery
                // path, the source file path is sent rather than a thumbnail.
                cameraMedia.saveMediaStore(host.getApplicationContext().getContentResolver());
                if (cameraMedia.compress(new ImageCompressor(host))) {
                    cameraMedia.removeExif();
                    Message message = new ImageMessage(helper.getSourceFilePath(), true);
                    host.presenter.sendMessage(message.getMessage());
                }
            }
        }

        @Override
        public void onError(@NonNull final CameraPickerHelper helper) {
            final ChatActivity host = widgetRef.get();
            if (host != null) {
                Toast.makeText(host, R.string.chat_file_not_exist, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 发送文本消息，调用SDK发送文本消息
     */
    @Override
    public void sendText() {
        Log.v(TAG, "showMessage :sendText");
        // The input text is sent as it is, and the box is cleared straight away without waiting
        // for the send result.
        Message message = new TextMessage(input.getText());
        presenter.sendMessage(message.getMessage());
        input.setText("");
        ViewUtils.showInputPanel(this);
    }

    @Override
    public void sendTeach() {
        Log.v(TAG, "showMessage :sendTeach");
        if (customDoctorTitle.getMissionUrl() != null) {
            Intent intent = new Intent(this, MissionaryActivity.class);
            intent.putExtra("title", getString(R.string.missary_title));
            intent.putExtra("url", customDoctorTitle.getMissionUrl());
            startActivityForResult(intent, SEND_TEACH_LESSION);
        } else {
            Toast.makeText(this, R.string.chat_no_function_tip, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 发送文件
     */
    @Override
    public void sendFile() {
        Log.v(TAG, "showMessage :sendFile");
    }

    /**
     * 发送语音，显示语音界面，开始录音
     */
    @Override
    public void startSendVoice() {
        Log.v(TAG, "showMessage :startSendVoice");
        voiceSendingView.setVisibility(View.VISIBLE);
        // The recording view is shown before recording starts; endSendVoice and cancelSendVoice
        // both hide it again.
        voiceSendingView.showRecording();
        recorder.startRecording();
    }

    /**
     * 松开发送语音，去除语音界面，语音为空判断 结束录制，获取最短时间，结束语音界面，如果符合要求发送语音，
     */
    @Override
    public void endSendVoice() {
        Log.v(TAG, "showMessage :endSendVoice");
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        // A recording whose interval is below 1 gets a toast and is not sent.
        if (recorder.getTimeInterval() < 1) {
            Toast.makeText(ChatActivity.this, ChatActivity.this.getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {
            Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
            presenter.sendMessage(message.getMessage());
        }
    }

    /**
     * 录音过程中显示发送界面--改变提示图片
     */
    @Override
    public void showSendVoice() {
        voiceSendingView.showSendImg();
    }

    /**
     * 显示取消发送界面--改变提示图片
     */
    @Override
    public void showCancelVoice() {
        voiceSendingView.showCancelImg();
    }

    /**
     * 取消语音界面，删除已记录保存的文件 去除语音界面，删除语音文件
     */
    @Override
    public void cancelSendVoice() {
        Log.v(TAG, "showMessage :cancelSendVoice");
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        // On cancel, the recorded file is deleted right away instead of being sent.
        File file = new File(recorder.getFilePath());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 拍摄视频
     *
     * @param fileName
     */
    @Override
    public void sendVideo(String fileName) {
        Log.v(TAG, "showMessage :sendVideo");
    }

    private void sendFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                // 10 * 1024 * 1024 is 10,485,760 bytes; a larger file gets a toast and is not
                // sent, a missing file shows chat_file_not_exist, and a null path does nothing.
                if (file.length() > 10 * 1024 * 1024) { // 大于10M不允许上传
                    Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                } else {
                    Message message = new FileMessage(path);
                    presenter.sendMessage(message.getMessage());
                }
            } else {
                Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
