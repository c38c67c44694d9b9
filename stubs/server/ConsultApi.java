package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the remote consultation server (seed consult.json: statuses and cases; hospitals and
 * doctors come from login.json): GetLightHospitalList, GetPatientList (the cases the doctor applied
 * for or is consulted on, by applying hospital, status and page), GetPatientDetail, SendCode and
 * FillReport (needs the code last sent to the phone; the case must wait for its report).
 */
public class ConsultApi implements HospitalServer.Api {

    private HospitalServer server;
    private JSONObject seed;

    @Override
    public void register(HospitalServer server, JSONObject seed) {
        this.server = server;
        this.seed = seed;
        server.route("/Doctor/GetLightHospitalList", this::hospitalList);
        server.route("/Doctor/GetPatientList", this::patientList);
        server.route("/Doctor/GetPatientDetail", this::patientDetail);
        server.route("/Doctor/SendCode", this::sendCode);
        server.route("/Doctor/FillReport", this::fillReport);
    }

    private JSONObject hospitalList(HospitalServer.Request r) {
        if (server.doctor(r) == null) return HospitalServer.needLogin();
        JSONArray all = new JSONArray();
        for (Object o : server.hospitals()) {
            JSONObject h = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("Id", h.getString("id"));
            item.put("ShortHosName", h.getString("short_name"));
            item.put("AllHosName", h.getString("name"));
            all.add(item);
        }
        JSONObject answer = HospitalServer.ok();
        answer.put("total", all.size());
        answer.put("yylblist", HospitalServer.page(all, r.args));
        return answer;
    }

    private JSONObject patientList(HospitalServer.Request r) {
        JSONObject doctor = server.doctor(r);
        if (doctor == null) return HospitalServer.needLogin();
        String me = doctor.getString("DoctorId");
        String hosid = r.arg("hosid");
        String status = r.arg("status");
        JSONArray found = new JSONArray();
        for (Object o : seed.getJSONArray("cases")) {
            JSONObject c = (JSONObject) o;
            if (!me.equals(c.getString("a_deid")) && !me.equals(c.getString("de_id"))) continue;
            if (hosid != null && !hosid.isEmpty() && !"0".equals(hosid) && !hosid.equals(c.getString("a_hid"))) continue;
            if (status != null && !status.isEmpty() && !status.equals(c.getString("status"))) continue;
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"ac_id", "s_id", "ac_purpose", "status", "ai_time"}) {
                item.put(key, c.getString(key));
            }
            item.put("status_text", statusText(c));
            item.put("a_ShortHosName", server.hospital(c.getString("a_hid")).getString("short_name"));
            item.put("a_Name", doctor(c.getString("a_deid")).getString("UserName"));
            found.add(item);
        }
        JSONObject answer = HospitalServer.ok();
        answer.put("total", found.size());
        answer.put("list", HospitalServer.page(found, r.args));
        return answer;
    }

    private JSONObject patientDetail(HospitalServer.Request r) {
        JSONObject doctor = server.doctor(r);
        if (doctor == null) return HospitalServer.needLogin();
        JSONObject c = find(r.arg("id"), doctor);
        if (c == null) return HospitalServer.fail("会诊不存在");
        JSONObject detail = new JSONObject(true);
        for (String key : c.keySet()) {
            if (!"report".equals(key)) detail.put(key, c.get(key));
        }
        detail.put("status_text", statusText(c));
        JSONObject applyHospital = server.hospital(c.getString("a_hid"));
        JSONObject applicant = doctor(c.getString("a_deid"));
        detail.put("a_AllHosName", applyHospital.getString("name"));
        detail.put("a_ShortHosName", applyHospital.getString("short_name"));
        detail.put("a_SectionName", applicant.getString("SectionName"));
        detail.put("a_Name", applicant.getString("UserName"));
        JSONArray doctors = new JSONArray();
        JSONObject consultant = doctor(c.getString("de_id"));
        JSONObject d = new JSONObject(true);
        d.put("HosName", consultant.getString("UnitName"));
        d.put("SectionName", consultant.getString("SectionName"));
        d.put("Name", consultant.getString("UserName"));
        doctors.add(d);
        detail.put("doctor", doctors);
        JSONObject report = c.getJSONObject("report");
        if (report == null) {
            report = new JSONObject(true);
            report.put("summary_report", "");
            report.put("consult_report", new JSONArray());
        }
        detail.put("report", report);
        JSONObject answer = HospitalServer.ok();
        answer.put("list", detail);
        return answer;
    }

    private JSONObject sendCode(HospitalServer.Request r) {
        if (server.doctor(r) == null) return HospitalServer.needLogin();
        String phone = r.arg("phone");
        if (phone == null || phone.isEmpty()) return HospitalServer.fail("手机号为空");
        server.sendCode(phone);
        JSONObject answer = HospitalServer.ok();
        answer.put("ret_info", "验证码已发送");
        return answer;
    }

    private JSONObject fillReport(HospitalServer.Request r) {
        JSONObject doctor = server.doctor(r);
        if (doctor == null) return HospitalServer.needLogin();
        JSONObject c = find(r.arg("id"), doctor);
        if (c == null || !c.getString("ar_id").equals(r.arg("ar_id"))) return HospitalServer.fail("会诊不存在");
        if (!"8".equals(c.getString("status"))) return HospitalServer.fail("该会诊当前不能填写报告");
        if (!doctor.getString("DoctorId").equals(c.getString("de_id"))) return HospitalServer.fail("只有会诊医生可以填写报告");
        String report = r.arg("report");
        if (report == null || report.trim().isEmpty()) return HospitalServer.fail("请填写会诊意见");
        if (!server.checkCode(r.arg("phone"), r.arg("code"))) return HospitalServer.fail("验证码错误");
        JSONObject written = new JSONObject(true);
        written.put("de_id", doctor.getString("DoctorId"));
        written.put("cr_report", report);
        written.put("cr_report_file", "");
        written.put("cr_reporttime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        written.put("name", doctor.getString("UserName"));
        written.put("hospital", doctor.getString("UnitName"));
        JSONArray reports = new JSONArray();
        reports.add(written);
        JSONObject stored = new JSONObject(true);
        stored.put("summary_report", report);
        stored.put("consult_report", reports);
        c.put("report", stored);
        c.put("summary_report", report);
        c.put("status", "9");
        JSONObject answer = HospitalServer.ok();
        answer.put("ret_info", "报告提交成功");
        return answer;
    }

    /** The case with ac_id id that the doctor applied for or is consulted on, or null. */
    private JSONObject find(String id, JSONObject doctor) {
        String me = doctor.getString("DoctorId");
        for (Object o : seed.getJSONArray("cases")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("ac_id").equals(id) && (me.equals(c.getString("a_deid")) || me.equals(c.getString("de_id")))) {
                return c;
            }
        }
        return null;
    }

    private String statusText(JSONObject c) {
        String text = seed.getJSONObject("statuses").getString(c.getString("status"));
        return text == null ? "" : text;
    }

    private JSONObject doctor(String doctorId) {
        for (Object o : server.doctors()) {
            if (((JSONObject) o).getString("DoctorId").equals(doctorId)) return (JSONObject) o;
        }
        return new JSONObject();
    }
}
