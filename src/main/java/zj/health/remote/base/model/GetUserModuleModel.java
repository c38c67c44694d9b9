package zj.health.remote.base.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules the user may use, as the user centre's GetUserModule answers them, each with the
 * base URL of its server.
 */
public class GetUserModuleModel {

    public List<UserModule> list = new ArrayList<>();

    public GetUserModuleModel(JSONObject obj) {
        JSONArray array = obj.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new UserModule(array.optJSONObject(i)));
        }
    }

    public UserModule getData(int moduleId) {
        for (UserModule module : list) {
            if (module.ModuleId == moduleId) return module;
        }
        return null;
    }

    public static class UserModule {
        public int ModuleId;
        public String Pu_AppApiUrl;

        public UserModule(JSONObject obj) {
            ModuleId = obj.optInt("ModuleId", -1);
            Pu_AppApiUrl = obj.optString("Pu_AppApiUrl");
        }

        public String getPu_AppApiUrl() {
            return Pu_AppApiUrl;
        }
    }
}
