/*
 * Robolectric tests of ChatActivity against an in-process IM server (ImServer) and, in one test,
 * against the local hospital server. setUp logs in as doc1 and creates a new ChatRoom group for
 * each test. open starts the chat on that group, with an optional doctor model. Messages from the
 * other side are injected with ImServer.receive, and idle drains the main looper so their
 * callbacks run. The tests cover sending every message type, notifications, mission and close
 * flows, paging older messages, and the pages opened from message cards.
 */
package com.lanrelor.tencent.im.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.lanrelor.tencent.im.IMContextControl;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.activity.common.ImageViewActivity;
import com.lanrelor.tencent.im.activity.common.MissionaryActivity;
import com.lanrelor.tencent.im.activity.common.WebClientActivity;
import com.lanrelor.tencent.im.model.DoctorExtModel;
import com.lanrelor.tencent.im.model.ImageMessage;
import com.lanrelor.tencent.im.model.Message;
import com.lanrelor.tencent.im.model.TextMessage;
import com.lanrelor.tencent.im.model.UserInfo;
import com.lanrelor.tencent.im.model.VoiceMessage;
import com.lanrelor.tencent.im.utils.FileUtil;
import com.lanrelor.tencent.im.utils.PushUtil;
import com.lanrelor.tencent.im.utils.RecorderUtil;
import com.tencent.ImServer;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.qcloud.sdk.ManagerConstant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import server.HospitalServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Shared counter for group ids: the first setUp takes 5001, the next 5002, and so on. Every
     * test therefore gets its own group, and messages from one test never appear in another.
     */
    private static final AtomicInteger rooms = new AtomicInteger(5000);
    /**
     * The group id that open puts in the intent; one test replaces it with the seeded group
     * "1001".
     */
    private String room;

    /**
     * The local user is doc1 and the other party's name is "Li Lei". The group is created before
     * idle, so its callbacks have run before any test opens the chat.
     */
    @Before
    public void setUp() throws Exception {
        room = String.valueOf(rooms.incrementAndGet());
        UserInfo.getInstance().setId("doc1");
        UserInfo.getInstance().setOtherName("Li Lei");
        login("doc1");
        TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstance().new CreateGroupParam();
        param.setGroupType("ChatRoom");
        param.setGroupId(room);
        TIMGroupManager.getInstance().createGroup(param, null);
        idle();
    }

    /**
     * Logs in with app id 1400000001 and the signature "sig-" plus the id, for example "sig-doc1",
     * with no callback.
     */
    static void login(String id) {
        TIMUser user = new TIMUser();
        user.setIdentifier(id);
        TIMManager.getInstance().login(1400000001, user, "sig-" + id, null);
    }

    /**
     * Runs every task posted to the main looper that is due, without moving the clock past them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the chat for the current group. When doctorMsg is not null, that JSON is wrapped as
     * {"doctorMsg": …} and passed as extDoctorModel; null opens the chat with no doctor model. The
     * looper is drained so that loading has finished before returning.
     */
    private ActivityController<ChatActivity> open(String doctorMsg) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("type", TIMConversationType.Group)
                .putExtra("identify", room)
                .putExtra("otherName", "Li Lei");
        if (doctorMsg != null) {
            intent.putExtra("extDoctorModel", new DoctorExtModel(new JSONObject().put("doctorMsg", new JSONObject(doctorMsg))));
        }
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Writes a 40×30 JPEG at quality 90, creating parent folders as needed, and returns the same
     * File.
     */
    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return file;
    }

    /**
     * Calls the refresh listener that the activity set on SwipeRefreshLayout, taken from its
     * private field, just as a pull gesture would.
     */
    private static void pull(ChatActivity activity) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.refresh_view))).onRefresh();
    }

    /**
     * Returns the newest message; throws if the list is empty.
     */
    private static Message last(ChatActivity activity) {
        return activity.listData.get(activity.listData.size() - 1);
    }

    @Test
    public void sendsTextPickedImagePhotoAndVoice() throws Exception {
        ChatActivity activity = open(null).get();

        ((EditText) activity.findViewById(R.id.input)).setText("hello doctor");
        activity.findViewById(R.id.btn_send).performClick();
        idle();
        // A sent text appears as the newest message, and the input field is cleared.
        assertEquals("hello doctor", ((TextMessage) last(activity)).getSummary());
        assertEquals("", ((EditText) activity.findViewById(R.id.input)).getText().toString());

        // Opening the image picker starts BoxingActivity, and its result is fed back with one
        // picked JPEG.
        activity.sendImage();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoxingActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia(jpeg(new File(activity.getCacheDir(), "picked.jpg"))));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, picked));
        idle();
        assertTrue(last(activity) instanceof ImageMessage);

        // The camera result carries no data; the activity reads the photo from the file
        // pickerHelper chose, which is written first.
        activity.sendPhoto();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        jpeg(new File(activity.pickerHelper.getSourceFilePath()));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        // Text, picked image and photo make three messages.
        assertEquals(4 - 1, activity.listData.size());

        // Ending right after starting is too short, so only a toast appears and no message is
        // added.
        activity.startSendVoice();
        activity.endSendVoice();
        assertEquals(activity.getString(R.string.chat_audio_too_short), ShadowToast.getTextOfLatestToast());
        activity.startSendVoice();
        activity.cancelSendVoice();
        // Reads ChatActivity's recorder and then its inner recorder field, to check that
        // cancelling let go of it.
        Field field = ChatActivity.class.getDeclaredField("recorder");
        field.setAccessible(true);
        Object recorder = field.get(activity);
        field = RecorderUtil.class.getDeclaredField("recorder");
        field.setAccessible(true);
        assertNull(field.get(recorder)); // the microphone is released
        activity.startSendVoice();
        File recorded = new File(com.lanrelor.tencent.im.utils.FileUtil.getCacheFilePath("tempAudio"));
        recorded.getParentFile().mkdirs();
        new FileOutputStream(recorded).close(); // what the device's recorder writes
        // Moves the clock 3 s forward, so the recording counts as long enough to send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.endSendVoice();
        idle();
        assertTrue(last(activity) instanceof VoiceMessage);
        // The voice message is the fourth, and it is marked as the user's own.
        assertEquals(4, activity.listData.size());
        assertTrue(last(activity).isSelf());
    }

    @Test
    public void otherPartysMessageShowsInChatAndNotifiesWhenChatIsNotInFront() throws Exception {
        // PushUtil is created before any message arrives, so the notifications checked below
        // exist.
        PushUtil.getInstance();
        ActivityController<ChatActivity> controller = open(null);
        ImServer.get().receive(TIMConversationType.Group, room, "pat1", text("I have a cough"));
        idle();
        Message shown = last(controller.get());
        assertFalse(shown.isSelf());
        assertEquals("I have a cough", shown.getSummary());

        // Once paused, the chat is not in front, so the next message must raise notification 1.
        controller.pause();
        ImServer.get().receive(TIMConversationType.Group, room, "pat1", text("still there?"));
        idle();
        NotificationManager nm = (NotificationManager) IMContextControl.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(1);
        assertEquals("still there?", shadowOf(notification).getContentText());
        // Tapping the notification must reopen ChatActivity on the same group, and that chat must
        // show the message.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(room, tap.getStringExtra("identify"));
        ActivityController<ChatActivity> reopened = Robolectric.buildActivity(ChatActivity.class, tap).setup();
        idle();
        assertEquals("still there?", last(reopened.get()).getSummary());

        // A C2C message from pat1 replaces notification 1, and its intent must carry the C2C type
        // and pat1 as the conversation.
        reopened.pause();
        ImServer.get().receive(TIMConversationType.C2C, "pat1", "pat1", text("just to you"));
        idle();
        tap = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(TIMConversationType.C2C, tap.getSerializableExtra("type"));
        assertEquals("pat1", tap.getStringExtra("identify"));
    }

    /**
     * Wraps a string in a text element for ImServer.receive.
     */
    static TIMTextElem text(String s) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        return elem;
    }

    @Test
    public void missionReminderSendsTheChosenItem() throws Exception {
        // The JSON key "satatus" is used exactly as written here; missionUrl gives the base for
        // the mission page link.
        ChatActivity activity = open("{\"satatus\":\"1\",\"missionUrl\":\"http://127.0.0.1/mission?i=\"}").get();
        activity.findViewById(R.id.btn_teach).performClick();
        Intent mission = shadowOf(activity).getNextStartedActivity();
        MissionaryActivity missionary = Robolectric.buildActivity(MissionaryActivity.class, mission).setup().get();
        // Choosing an item finishes MissionaryActivity, and its result code and intent are handed
        // back to the chat by hand.
        missionary.findViewById(R.id.missionary_blood).performClick();
        assertTrue(missionary.isFinishing());
        shadowOf(activity).receiveResult(mission, shadowOf(missionary).getResultCode(), shadowOf(missionary).getResultIntent());
        idle();
        // The sent reminder text is the reminder template filled with the chosen item's label.
        assertEquals(activity.getString(R.string.chat_remind_send_tip_1, activity.getString(R.string.missary_item_3)),
                last(activity).getSummary());
    }

    @Test
    public void closingAsksSendsTheCloseMessageAndOpensTheRatingPage() throws Exception {
        // With isUser "true", the ask button opens the closing dialog.
        ChatActivity activity = open("{\"isUser\":\"true\",\"satatus\":\"1\",\"evaluateUrl\":\"http://127.0.0.1/rate\"}").get();
        activity.findViewById(R.id.ask).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first close type sends the closing text, opens the rating page at evaluateUrl, and
        // finishes the chat.
        dialog.findViewById(R.id.close_type_1).performClick();
        idle();
        assertEquals(activity.getString(R.string.chat_talk_colse_tip_1), last(activity).getSummary());
        Intent rating = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1/rate", rating.getStringExtra("new_url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doctorPanelHidesWithItsAnimationAndTheOtherSidesCloseLeadsToRatingOnce() throws Exception {
        ChatActivity activity = open("{\"satatus\":\"1\",\"evaluateUrl\":\"http://127.0.0.1/rate\"}").get();
        // Starts the hide animation of the doctor panel. It is driven from time 0 to its full
        // duration by hand, so its end runs and the panel is hidden.
        activity.customDoctorTitle.showTitle(false, true);
        Animation hide = activity.findViewById(R.id.doctor_title_view).getAnimation();
        hide.getTransformation(0, new Transformation());
        hide.getTransformation(hide.computeDurationHint(), new Transformation());
        assertFalse(activity.customDoctorTitle.isTitleVisible());

        // When the other side sends the closing text, the closing dialog opens here as well.
        ImServer.get().receive(TIMConversationType.Group, room, "pat1", text(activity.getString(R.string.chat_talk_colse_tip_1)));
        idle();
        // Clears earlier intents, so the next one read is the rating page.
        shadowOf(activity).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.close_type_1).performClick();
        assertEquals("http://127.0.0.1/rate", shadowOf(activity).getNextStartedActivity().getStringExtra("new_url"));
        // After 7 s of clock time no second rating page has started, so the rating opens only
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pullThatBringsOlderMessagesStopsTheIndicatorAndAHeaderShiftsTheRows() throws Exception {
        // 21 messages already exist in the group before the chat opens.
        for (int i = 0; i < 21; i++) {
            ImServer.get().receive(TIMConversationType.Group, room, "pat1", text("message " + i));
        }
        idle();
        ChatActivity activity = open(null).get();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.refresh_view);
        refresh.setRefreshing(true);
        pull(activity);
        idle();
        // After the pull the list holds all 21, and the refresh indicator has been turned off.
        assertEquals(21, activity.listData.size());
        assertFalse(refresh.isRefreshing());

        // With one header, adapter position 21 shows listData index 20, so the view types move
        // down by one.
        activity.adapter.addHeader(new View(activity));
        assertEquals(activity.listData.get(20).getMessageLayoutType(), activity.adapter.getItemViewType(21));
    }

    @Test
    public void pullLoadsOlderMessagesFromTheServerWhenTheConversationHasNoneAndReportsReading() throws Exception {
        // The local hospital server serves the seeded history from stubs/server.
        HospitalServer server = new HospitalServer(new File("stubs/server")).start(0);
        try {
            ManagerConstant.URL = server.getUrl();
            // The IM API base URL and UNIONID are set for the history request.
            ManagerConstant.UNIONID = 429;
            room = "1001"; // the seeded group (stubs/server/im.json)
            TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstance().new CreateGroupParam();
            param.setGroupType("ChatRoom");
            param.setGroupId(room);
            TIMGroupManager.getInstance().createGroup(param, null);
            // One local message makes the pull below fetch the older messages from the server.
            ImServer.get().receive(TIMConversationType.Group, room, "pat1", text("hello again"));
            idle();
            // apiUrl and apiData (a JSON string naming the group and the account) tell the chat
            // where to report reading and with what body.
            ChatActivity activity = open("{\"satatus\":\"1\",\"apiUrl\":\"" + server.getUrl() + "/v2/chat_read\","
                    + "\"apiData\":\"{\\\"toaccount\\\":\\\"1001\\\",\\\"account\\\":\\\"doc1\\\"}\"}").get();
            assertEquals(1, activity.listData.size());

            pull(activity);
            // The fetch runs off the main thread, so the looper is drained every 50 ms, for at
            // most 5 s, until the list grows.
            for (int i = 0; i < 100 && activity.listData.size() == 1; i++) {
                Thread.sleep(50);
                idle();
            }
            // The server history plus the local message make four. The oldest is from pat1 and not
            // marked as failed, and the second is the user's own.
            assertEquals(4, activity.listData.size());
            assertEquals("医生您好，我咳嗽一周了", activity.listData.get(0).getSummary());
            assertFalse(activity.listData.get(0).isSelf());
            assertEquals("pat1", activity.listData.get(0).getSender());
            assertFalse(activity.listData.get(0).isSendFail());
            assertTrue(activity.listData.get(1).isSelf());

            // Sending posts the read report; the loop waits up to 5 s for the server to record it
            // under "reads".
            activity.sendText();
            JSONArray reads = server.data("im").getJSONArray("reads");
            for (int i = 0; i < 100 && reads.isEmpty(); i++) {
                Thread.sleep(50);
                idle();
            }
            // The report carries the group from apiData.
            assertEquals("1001", reads.getJSONObject(0).getString("toaccount"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void missionCardOpensTheWebPageAndQuestionPictureOpensTheImageViewer() throws Exception {
        // Writes a real JPEG so that the picture in firstPicUrl can be decoded by the viewer.
        String picture = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "question.jpg")).getAbsolutePath();
        ChatActivity activity = open("{\"satatus\":\"1\",\"missionUrl\":\"http://example.org/m?i=\","
                + "\"firstPicUrl\":[\"" + picture + "\"]}").get();
        ImServer.get().receive(TIMConversationType.Group, room, "pat1", text("血常规做完了"));
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The RecyclerView is measured and laid out at 480×800, so its first row is bound and can
        // be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_missionary).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The mission card opens the web page at missionUrl followed by "2", and that page loads
        // this URL under the mission title.
        assertEquals("http://example.org/m?i=2", web.getStringExtra("url"));
        WebClientActivity page = Robolectric.buildActivity(WebClientActivity.class, web).setup().get();
        assertEquals("http://example.org/m?i=2", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.missary_title), ((TextView) page.findViewById(R.id.title_text)).getText().toString());

        ((ViewGroup) activity.findViewById(R.id.chat_question_img_listview)).getChildAt(0).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(picture, viewer.getStringExtra("fileurl"));
        ImageViewActivity image = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        idle();
        assertNotNull(((ImageView) image.findViewById(R.id.image)).getDrawable());

        try (FileOutputStream os = new FileOutputStream(FileUtil.getCacheFilePath("broken.jpg"))) {
            os.write("not a picture".getBytes());
        }
        // With invalid data no longer allowed, Robolectric decodes the text file as no bitmap, so
        // the viewer's drawable holds a null bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        image = Robolectric.buildActivity(ImageViewActivity.class, new Intent().putExtra("filename", "broken.jpg")).setup().get();
        assertNull(((BitmapDrawable) ((ImageView) image.findViewById(R.id.image)).getDrawable()).getBitmap());
    }
}
