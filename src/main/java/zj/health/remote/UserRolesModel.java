package zj.health.remote;

import org.json.JSONObject;

/**
 * One role of the logged-in user on one platform.
 */
public class UserRolesModel {
    public String Platform_Type;
    public String RoleId;

    public UserRolesModel(JSONObject obj) {
        Platform_Type = obj.optString("Platform_Type");
        RoleId = obj.optString("RoleId");
    }
}
