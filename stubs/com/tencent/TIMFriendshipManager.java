// Stand-in for the Tencent IM SDK: nick names and profiles kept by the in-process ImServer.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void setNickName(String nickName, TIMCallBack cb) {
        ImServer server = ImServer.get();
        String me = server.getLoginUser();
        if (me == null) {
            server.error(cb, ImServer.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        server.setNickName(me, nickName);
        server.ok(cb);
    }

    public void getUsersProfile(List<String> ids, TIMValueCallBack<List<TIMUserProfile>> cb) {
        ImServer server = ImServer.get();
        if (server.getLoginUser() == null) {
            server.error(cb, ImServer.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMUserProfile> result = new ArrayList<>();
        for (String id : ids) {
            result.add(server.profile(id));
        }
        server.ok(cb, result);
    }
}
