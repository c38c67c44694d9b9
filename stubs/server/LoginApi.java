package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the login server and user centre (seed login.json: hospitals, doctors with login
 * names and passwords, modules, video account): UserLogin, GetUserInfo, GetUserModule (every
 * module's base URL is this server) and the video login TLS_Login.
 */
public class LoginApi implements HospitalServer.Api {

    private static final String[] USER_FIELDS = {"UserId", "Loginname", "UserName", "RelationUserType", "IsUse",
            "RoleId", "RoleName", "DoctorId", "UnitId", "UnitName", "SectionId", "SectionName", "Phone",
            "PhotoPath", "union_id", "UserRoles"};

    private HospitalServer server;
    private JSONObject seed;

    @Override
    public void register(HospitalServer server, JSONObject seed) {
        this.server = server;
        this.seed = seed;
        server.route("/Home/UserLogin", this::login);
        server.route("/User/GetUserInfo", this::userInfo);
        server.route("/ThirdPartyUserCenter/GetUserModule", this::userModule);
        server.route("/api/TLS_Login/*", this::videoLogin);
    }

    private JSONObject login(HospitalServer.Request r) {
        String name = r.arg("loginname");
        for (Object o : server.doctors()) {
            JSONObject doctor = (JSONObject) o;
            if (doctor.getString("Loginname").equals(name)) {
                if (!doctor.getString("password").equals(r.arg("password"))) break;
                String now = time(System.currentTimeMillis());
                doctor.put("LoginTime", now);
                doctor.put("ExpireTime", time(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
                JSONObject answer = HospitalServer.ok();
                answer.put("ret_info", "登录成功");
                answer.put("token", server.issueToken(doctor));
                answer.put("UserId", doctor.getString("UserId"));
                return answer;
            }
        }
        return HospitalServer.fail("用户名或密码错误");
    }

    private JSONObject userInfo(HospitalServer.Request r) {
        JSONObject doctor = server.doctor(r);
        if (doctor == null) return HospitalServer.needLogin();
        JSONObject answer = HospitalServer.ok();
        for (String field : USER_FIELDS) answer.put(field, doctor.get(field));
        answer.put("Token", r.arg("token"));
        answer.put("LoginTime", doctor.getString("LoginTime"));
        answer.put("ExpireTime", doctor.getString("ExpireTime"));
        return answer;
    }

    private JSONObject userModule(HospitalServer.Request r) {
        JSONObject doctor = server.doctor(r);
        if (doctor == null) return HospitalServer.needLogin();
        JSONArray list = new JSONArray();
        for (Object o : seed.getJSONArray("modules")) {
            JSONObject module = (JSONObject) o;
            JSONObject m = new JSONObject(true);
            m.putAll(module);
            m.put("Pu_AppApiUrl", server.getUrl());
            list.add(m);
        }
        JSONObject answer = HospitalServer.ok();
        answer.put("list", list);
        return answer;
    }

    /** GET /api/TLS_Login/{union_id}?data={"Userid":"{DoctorId}"}: flat, 404 for an unknown doctor. */
    private JSONObject videoLogin(HospitalServer.Request r) {
        String unionId = r.path.substring(r.path.lastIndexOf('/') + 1);
        String userId = r.arg("Userid");
        for (Object o : server.doctors()) {
            JSONObject doctor = (JSONObject) o;
            if (doctor.getString("union_id").equals(unionId) && doctor.getString("DoctorId").equals(userId)) {
                JSONObject qav = seed.getJSONObject("qav");
                JSONObject answer = new JSONObject(true);
                answer.put("appid", qav.getString("appid"));
                answer.put("classid", qav.getString("classid"));
                answer.put("sig", sign(qav.getString("secret"), qav.getString("appid") + ":" + userId));
                answer.put("result", "0");
                answer.put("type", qav.getString("accountType"));
                return answer;
            }
        }
        return null;
    }

    private static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }
}
