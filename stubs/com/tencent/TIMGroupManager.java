// Stand-in for the Tencent IM SDK: groups kept by the in-process ImServer (create, look up,
// members, join).
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public class CreateGroupParam {
        String type;
        String name;
        String id;
        String introduction;
        TIMGroupAddOpt addOpt = TIMGroupAddOpt.TIM_GROUP_ADD_AUTH;
        List<TIMGroupMemberInfo> members = new ArrayList<>();

        public void setGroupType(String type) {
            this.type = type;
        }

        public void setGroupName(String name) {
            this.name = name;
        }

        public void setGroupId(String id) {
            this.id = id;
        }

        public void setAddOption(TIMGroupAddOpt addOpt) {
            this.addOpt = addOpt;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members;
        }
    }

    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> cb) {
        ImServer server = ImServer.get();
        String me = server.getLoginUser();
        if (me == null) {
            server.error(cb, ImServer.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // This stub fails when no group id is set, whereas the SDK lets the server assign an id to
        // a group created without one.
        if (param.id == null || param.id.isEmpty() || param.type == null) {
            server.error(cb, ImServer.ERR_INVALID_PARAM, "group id or type missing");
            return;
        }
        ImServer.Group group = new ImServer.Group();
        group.id = param.id;
        group.name = param.name;
        group.type = param.type;
        group.owner = me;
        group.introduction = param.introduction;
        group.addOpt = param.addOpt;
        group.members.put(me, TIMGroupMemberRoleType.Owner);
        for (TIMGroupMemberInfo info : param.members) {
            if (info.getUser() != null && !group.members.containsKey(info.getUser())) {
                group.members.put(info.getUser(), info.getRoleType());
            }
        }
        if (!server.addGroup(group)) {
            server.error(cb, ImServer.ERR_GROUP_ID_IN_USE, "group id in use");
            return;
        }
        server.ok(cb, group.id);
    }

    public void getGroupPublicInfo(List<String> ids, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        ImServer server = ImServer.get();
        if (server.getLoginUser() == null) {
            server.error(cb, ImServer.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMGroupDetailInfo> result = new ArrayList<>();
        for (String id : ids) {
            ImServer.Group group = server.group(id);
            if (group == null) {
                server.error(cb, ImServer.ERR_GROUP_NOT_FOUND, "group not found: " + id);
                return;
            }
            result.add(new TIMGroupDetailInfo(group.owner, group.introduction));
        }
        server.ok(cb, result);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        ImServer server = ImServer.get();
        ImServer.Group group = server.group(groupId);
        if (server.getLoginUser() == null) {
            server.error(cb, ImServer.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (group == null) {
            server.error(cb, ImServer.ERR_GROUP_NOT_FOUND, "group not found: " + groupId);
            return;
        }
        List<TIMGroupMemberInfo> result = new ArrayList<>();
        synchronized (server) {
            for (Map.Entry<String, TIMGroupMemberRoleType> e : group.members.entrySet()) {
                TIMGroupMemberInfo info = new TIMGroupMemberInfo();
                info.setUser(e.getKey());
                info.setRoleType(e.getValue());
                result.add(info);
            }
        }
        server.ok(cb, result);
    }

    /** Joins the logged-in account to the group. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        ImServer server = ImServer.get();
        String me = server.getLoginUser();
        ImServer.Group group = server.group(groupId);
        if (me == null) {
            server.error(cb, ImServer.ERR_NOT_LOGGED_IN, "not logged in");
        } else if (group == null) {
            server.error(cb, ImServer.ERR_GROUP_NOT_FOUND, "group not found: " + groupId);
        } else if (group.members.containsKey(me)) {
            server.error(cb, ImServer.ERR_ALREADY_MEMBER, "already a member");
        } else if (group.addOpt != TIMGroupAddOpt.TIM_GROUP_ADD_ANY) {
            server.error(cb, ImServer.ERR_JOIN_FORBIDDEN, "group needs approval");
        } else {
            synchronized (server) {
                group.members.put(me, TIMGroupMemberRoleType.Normal);
            }
            server.ok(cb);
        }
    }

    boolean isMember(String groupId, String user) {
        ImServer.Group group = ImServer.get().group(groupId);
        synchronized (ImServer.get()) {
            return group != null && group.members.containsKey(user);
        }
    }
}
