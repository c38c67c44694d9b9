/*
 * Holds a user record read once from a JSON object. Fields are filled only in the constructor and
 * exposed through getters, and nothing can change them afterwards except through the role list.
 */
package zj.health.remote;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user as the user centre's GetUserInfo answers it.
 */
public class UserInfoModel {
    private String UserId;
    private String Loginname;
    private String UserName;
    private String RelationUserType;
    private String IsUse;
    private String RoleId;
    private String RoleName;
    private String Token;
    private String LoginTime;
    private String DoctorId;
    private String UnitId;
    private String UnitName;
    private String SectionId;
    private String SectionName;
    private String Phone;
    private String PhotoPath;
    private String union_id;
    private String ExpireTime;
    /**
     * Starts empty, so getUserRoles never returns null, even when the answer has no roles.
     */
    private List<UserRolesModel> UserRoles = new ArrayList<>();

    public UserInfoModel(JSONObject obj) {
        // optString gives an empty string for a missing key, so an absent field reads as "" rather
        // than null.
        UserId = obj.optString("UserId");
        Loginname = obj.optString("Loginname");
        UserName = obj.optString("UserName");
        RelationUserType = obj.optString("RelationUserType");
        IsUse = obj.optString("IsUse");
        RoleId = obj.optString("RoleId");
        RoleName = obj.optString("RoleName");
        Token = obj.optString("Token");
        LoginTime = obj.optString("LoginTime");
        DoctorId = obj.optString("DoctorId");
        UnitId = obj.optString("UnitId");
        UnitName = obj.optString("UnitName");
        SectionId = obj.optString("SectionId");
        SectionName = obj.optString("SectionName");
        Phone = obj.optString("Phone");
        PhotoPath = obj.optString("PhotoPath");
        union_id = obj.optString("union_id");
        ExpireTime = obj.optString("ExpireTime");
        // optJSONArray returns null when UserRoles is missing or is not an array, and the null
        // check in the loop then leaves the list empty.
        JSONArray roles = obj.optJSONArray("UserRoles");
        for (int i = 0; roles != null && i < roles.length(); i++) {
            // Each element is read with optJSONObject, which gives null for an element that is not
            // an object, and is wrapped in array order.
            UserRoles.add(new UserRolesModel(roles.optJSONObject(i)));
        }
    }

    public String getUserId() {
        return UserId;
    }

    public String getLoginname() {
        return Loginname;
    }

    public String getUserName() {
        return UserName;
    }

    public String getRelationUserType() {
        return RelationUserType;
    }

    public String getIsUse() {
        return IsUse;
    }

    public String getRoleId() {
        return RoleId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public String getToken() {
        return Token;
    }

    public String getLoginTime() {
        return LoginTime;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public String getUnitId() {
        return UnitId;
    }

    public String getUnitName() {
        return UnitName;
    }

    public String getSectionId() {
        return SectionId;
    }

    public String getSectionName() {
        return SectionName;
    }

    public String getPhone() {
        return Phone;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public String getUnion_id() {
        return union_id;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    /**
     * Returns the internal list itself as a raw List, so callers can change it and must cast its
     * elements to UserRolesModel.
     */
    public List getUserRoles() {
        return UserRoles;
    }
}
