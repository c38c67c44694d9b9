/*
 * Robolectric tests of how IMManager starts a consultation chat, both by calling it directly and
 * through the Weex bridge. consultation builds the v1–v8 payload, members reads a group's member
 * list through the group manager's callback, and assertChatOpened checks the next activity the
 * host started. The first test starts a chat that needs a new group, then one where the other
 * party has already made the group. The second test checks that an empty room id ends the loading
 * state. Every step that posts work is followed by idling the main looper, so callbacks have run
 * before the asserts.
 */
package com.lanrelor.tencent.im.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.lanrelor.tencent.im.activity.ChatActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMManagerTest {

    /**
     * v2 and v6 are derived from user, so consultation("doc7", "pat7", "7001") gives v2 "Dr doc7"
     * and v6 "sig-doc7"; v4 is fixed so assertChatOpened can compare it.
     */
    private static JSONObject consultation(String user, String other, String room) throws Exception {
        return new JSONObject().put("v1", user).put("v2", "Dr " + user).put("v3", other).put("v4", "Li Lei")
                .put("v5", room).put("v6", "sig-" + user).put("v7", "1400000001").put("v8", "36862");
    }

    private static List<String> members(String room) {
        final List<String> users = new ArrayList<>();
        // The list only fills once the main looper is idled below. On onError it stays empty, so a
        // later containsAll check fails instead of throwing.
        TIMGroupManager.getInstance().getGroupMembers(room, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(List<TIMGroupMemberInfo> list) {
                for (TIMGroupMemberInfo info : list) {
                    users.add(info.getUser());
                }
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return users;
    }

    /**
     * Each call consumes one started activity; if nothing was started, chat is null and
     * getComponent throws.
     */
    private static void assertChatOpened(Activity host, String room) {
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(room, chat.getStringExtra("identify"));
        assertEquals("Li Lei", chat.getStringExtra("otherName"));
    }

    @Test
    public void opensTheChatAfterCreatingOrJoiningTheGroupOfBothParties() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        IMManager.getInstance(host).setData(consultation("doc7", "pat7", "7001")).startChatAction();
        // Runs the posted login and group calls so the chat start has happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertChatOpened(host, "7001");
        // Both parties, not just the one who started, must be members of group 7001.
        assertTrue(members("7001").containsAll(java.util.Arrays.asList("doc7", "pat7")));

        // the other party made the group; from JS (Weex module TSLIMManager) the doctor joins it
        TIMUser patient = new TIMUser();
        patient.setIdentifier("pat8");
        // The patient logs in and creates group 7002, open to anyone joining, before the doctor's
        // start. The bridge call below therefore meets a group that already exists.
        TIMManager.getInstance().login(1400000001, patient, "sig-pat8", null);
        TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstance().new CreateGroupParam();
        param.setGroupType("ChatRoom");
        param.setGroupId("7002");
        param.setAddOption(TIMGroupAddOpt.TIM_GROUP_ADD_ANY);
        TIMGroupManager.getInstance().createGroup(param, null);
        shadowOf(Looper.getMainLooper()).idle();

        WXSDKInstance page = new WXSDKInstance(host);
        JSONArray args = new JSONArray();
        // The org.json payload is reparsed with fastjson because the bridge arguments are a
        // fastjson JSONArray.
        args.add(com.alibaba.fastjson.JSON.parseObject(consultation("doc8", "pat8", "7002").toString()));
        WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(page.getInstanceId(), "TSLIMManager", "startChat", args);
        shadowOf(Looper.getMainLooper()).idle();
        assertChatOpened(host, "7002");
        assertTrue(members("7002").containsAll(java.util.Arrays.asList("doc8", "pat8")));
    }

    @Test
    public void aGroupThatCanBeNeitherFoundNorCreatedEndsTheWait() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty v5 room id is the case the test expects to be neither found nor created.
        IMManager manager = IMManager.getInstance(host).setData(consultation("doc9", "pat9", ""));
        manager.startChatAction();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the package-visible loadingDialog and isRunning must be reset after the failure, or
        // a later start would stay blocked.
        assertFalse(manager.loadDialog.isShowing());
        assertFalse(manager.isRunning);
    }
}
