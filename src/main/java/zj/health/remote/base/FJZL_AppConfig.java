/*
 * Holds the logged-in user's details in public static string fields, filled either from the
 * preferences file user or from a UserInfoModel. Both setAll overloads overwrite the fields.
 * Nothing here writes the fields back to storage, so the Context overload only restores what other
 * code has saved.
 */
package zj.health.remote.base;

import android.content.Context;
import android.content.SharedPreferences;

import zj.health.remote.UserInfoModel;
import zj.health.remote.UserRolesModel;

public class FJZL_AppConfig {
    /**
     * Every field is null until one of the setAll methods runs.
     */
    public static String UserId = null;
    public static String Loginname = null;
    public static String UserName = null;
    public static String RelationUserType = null;
    public static String IsUse = null;
    public static String RoleId = null;
    public static String RoleName = null;
    public static String Token = null;
    public static String LoginTime = null;
    public static String DoctorId = null;
    public static String UnitId = null;
    public static String UnitName = null;
    public static String SectionId = null;
    public static String SectionName = null;
    public static String Phone = null;
    public static String union_id = null;
    public static String IsAdmin = null;
    public static String ExpireTime = null;
    public static String RemoteConsultation_au = null;
    public static String PhotoPath = null;
    public static void setAll(Context context) {
        // Missing keys fall back to an empty string, except UserId, which defaults to the text
        // none.
        SharedPreferences FjzlLoginConfig = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        UserId=FjzlLoginConfig.getString("UserId", "none");
        Loginname=FjzlLoginConfig.getString("Loginname", "");
        UserName=FjzlLoginConfig.getString("UserName", "");
        RelationUserType=FjzlLoginConfig.getString("RelationUserType", "");
        IsUse=FjzlLoginConfig.getString("IsUse", "");
        RoleId=FjzlLoginConfig.getString("RoleId", "");
        RoleName=FjzlLoginConfig.getString("RoleName", "");
        Token=FjzlLoginConfig.getString("Token", "");
        LoginTime=FjzlLoginConfig.getString("LoginTime", "");
        DoctorId=FjzlLoginConfig.getString("DoctorId", "");
        UnitId=FjzlLoginConfig.getString("UnitId", "");
        UnitName=FjzlLoginConfig.getString("UnitName", "");
        SectionId=FjzlLoginConfig.getString("SectionId", "");
        SectionName=FjzlLoginConfig.getString("SectionName", "");
        Phone=FjzlLoginConfig.getString("Phone", "");
        union_id=FjzlLoginConfig.getString("union_id", "");
        IsAdmin=FjzlLoginConfig.getString("IsAdmin", "");
        ExpireTime=FjzlLoginConfig.getString("ExpireTime", "");
        RemoteConsultation_au=FjzlLoginConfig.getString("RemoteConsultation_au", "");
        PhotoPath=FjzlLoginConfig.getString("PhotoPath", "");

    }
    public static void setAll(UserInfoModel userInfoModel) {
        // This local shadows the static field of the same name and is copied into it only at the
        // end of the method.
        String RemoteConsultation_au="待定";
        String Platform_Type;
        // Roles are scanned in order, and each role with Platform_Type 1 overwrites the result, so
        // the last such role decides: role id 112 gives 专家 and any other gives 待定. If no role has
        // platform type 1, the value stays 待定. For example, roles [type 1 id 112, type 1 id 5] end
        // with 待定.
        for (int i = 0; i < userInfoModel.getUserRoles().size(); i++) {
            UserRolesModel userRolesModel=(UserRolesModel) userInfoModel.getUserRoles().get(i);
            Platform_Type=userRolesModel.Platform_Type;
            // A switch on a String compares with equals, so a null Platform_Type throws
            // NullPointerException here.
            switch (Platform_Type){
                case "1":
                    if (userRolesModel.RoleId.equals("112")){
                        RemoteConsultation_au="专家";
                    }else {
                        RemoteConsultation_au="待定";
                    }
                    break;

            }
        }
                // Numeric values are stored as text through String.valueOf. IsAdmin is not
                // assigned in this overload, so it keeps any earlier value.
                UserId = String.valueOf(userInfoModel.getUserId());
                Loginname = userInfoModel.getLoginname();
                UserName = userInfoModel.getUserName();
                RelationUserType = String.valueOf(userInfoModel.getRelationUserType());
                IsUse = userInfoModel.getIsUse();
                RoleId = String.valueOf(userInfoModel.getRoleId());
                RoleName = userInfoModel.getRoleName();
                Token = userInfoModel.getToken();
                LoginTime = userInfoModel.getLoginTime();
                DoctorId = String.valueOf(userInfoModel.getDoctorId());
                UnitId = String.valueOf(userInfoModel.getUnitId());
                UnitName = userInfoModel.getUnitName();
                SectionId = String.valueOf(userInfoModel.getSectionId());
                SectionName = userInfoModel.getSectionName();
                Phone = userInfoModel.getPhone();
            PhotoPath=userInfoModel.getPhotoPath();
                union_id = userInfoModel.getUnion_id();
                ExpireTime = userInfoModel.getExpireTime();
                // The class name is needed to reach the static field past the local of the same
                // name.
                FJZL_AppConfig.RemoteConsultation_au = RemoteConsultation_au;
    }
}
