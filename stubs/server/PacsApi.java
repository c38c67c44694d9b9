/*
 * Keeps the seeded cases in memory and changes them in place, so a status set by agree, refuse or
 * commit shows up in later list, detail and report calls on the same server. Each case handler
 * finds its case by the first exact case_id match. A code is stored under the prefix, case_id and
 * doctor_id, so get.code must come before commit with the same two ids for the code check to pass.
 * Only list asks for a logged-in doctor. The hospital list is built from the hospitals that appear
 * in the seeded cases, in order of first appearance, and is not narrowed by the filters.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the remote imaging (PACS) server, seed pacs.json: the cases sent to the experts.
 * api.pacs.top.case.list/detail, agree (2 未审批 → 3 待诊断), refuse with a reason (2 → 4 被退回),
 * get.code and report.commit (code checked, 3 → 5 已诊断), case.report.detail. BlApi serves the
 * pathology twin (api.bl.*) with the same rules, its hospital list led by "0" 全部医院. Paths in
 * the seed starting with "/" are made absolute with this server's address.
 */
public class PacsApi implements HospitalServer.Api {

    private final String prefix;
    /** Whether the hospital list starts with "0" 全部医院 (the pathology server's does). */
    private final boolean allHospitalsFirst;
    private HospitalServer server;
    private JSONArray cases;

    public PacsApi() {
        this("api.pacs", false);
    }

    protected PacsApi(String prefix, boolean allHospitalsFirst) {
        this.prefix = prefix;
        this.allHospitalsFirst = allHospitalsFirst;
    }

    @Override
    public void register(HospitalServer server, JSONObject seed) {
        this.server = server;
        this.cases = seed.getJSONArray("cases");
        server.route(prefix + ".top.case.list", this::list);
        server.route(prefix + ".top.case.detail", this::detail);
        server.route(prefix + ".top.case.agree", this::agree);
        server.route(prefix + ".top.case.refuse", this::refuse);
        server.route(prefix + ".top.get.code", this::code);
        server.route(prefix + ".top.case.report.commit", this::commit);
        server.route(prefix + ".case.report.detail", this::report);
    }

    /** Filters: hospital_id (applicant hospital, "0" all), case_status ("0" all); paged. */
    private JSONObject list(HospitalServer.Request r) {
        if (server.doctor(r) == null) return HospitalServer.needLogin();
        String hospital = r.arg("hospital_id");
        String status = r.arg("case_status");
        List<JSONObject> rows = new ArrayList<>();
        JSONArray hospitals = new JSONArray();
        if (allHospitalsFirst) hospitals.add(JSON.parseObject("{\"hospital_name\":\"全部医院\",\"hospital_id\":\"0\"}"));
        List<String> seen = new ArrayList<>();
        for (Object o : cases) {
            JSONObject c = (JSONObject) o;
            String h = c.getString("hospital_id");
            if (!seen.contains(h)) {
                seen.add(h);
                JSONObject item = new JSONObject(true);
                item.put("hospital_name", server.hospital(h).getString("name"));
                item.put("hospital_id", h);
                hospitals.add(item);
            }
            if (hospital != null && !"0".equals(hospital) && !hospital.equals(h)) continue;
            if (status != null && !"0".equals(status) && !status.equals(c.getString("case_status"))) continue;
            JSONObject row = new JSONObject(true);
            row.put("case_id", c.getString("case_id"));
            row.put("s_id", c.getString("s_id"));
            row.put("name", c.getJSONObject("patient").getString("name"));
            row.put("case_status", c.getString("case_status"));
            row.put("hospital_name", server.hospital(h).getString("name"));
            row.put("doctor_name", c.getJSONObject("apply").getString("doctor_name"));
            row.put("time", c.getJSONObject("apply").getString("apply_time"));
            rows.add(row);
        }
        JSONObject answer = HospitalServer.ok();
        answer.put("list_case", HospitalServer.page(rows, r.args));
        answer.put("list_hospital", hospitals);
        return answer;
    }

    private JSONObject detail(HospitalServer.Request r) {
        JSONObject c = find(r);
        if (c == null) return HospitalServer.fail("病例不存在");
        JSONObject answer = HospitalServer.ok();
        for (String key : c.keySet()) {
            if (!key.equals("report")) answer.put(key, server.absolute(c.get(key)));
        }
        answer.put("case_status", c.getIntValue("case_status"));
        JSONObject apply = new JSONObject(true);
        apply.putAll(c.getJSONObject("apply"));
        apply.put("hospital_name", server.hospital(c.getString("hospital_id")).getString("name"));
        answer.put("apply", apply);
        return answer;
    }

    private JSONObject agree(HospitalServer.Request r) {
        JSONObject c = find(r);
        if (c == null) return HospitalServer.fail("病例不存在");
        if (!"2".equals(c.getString("case_status"))) return HospitalServer.fail("病例已处理");
        c.put("case_status", "3");
        JSONObject answer = HospitalServer.ok();
        answer.put("ret_info", "成功接受病例申请");
        return answer;
    }

    private JSONObject refuse(HospitalServer.Request r) {
        JSONObject c = find(r);
        if (c == null) return HospitalServer.fail("病例不存在");
        if (!"2".equals(c.getString("case_status"))) return HospitalServer.fail("病例已处理");
        String reason = r.arg("reason_refuse");
        if (reason == null || reason.trim().isEmpty()) return HospitalServer.fail("请填写拒绝理由");
        c.put("case_status", "4");
        c.put("reason_refuse", reason);
        JSONObject answer = HospitalServer.ok();
        answer.put("ret_info", "成功拒绝病例申请");
        return answer;
    }

    private JSONObject code(HospitalServer.Request r) {
        JSONObject c = find(r);
        if (c == null || r.arg("doctor_id") == null) return HospitalServer.fail("参数错误");
        server.sendCode(codeKey(r));
        return HospitalServer.ok();
    }

    /** Needs a case awaiting its report, the code sent for it, both texts, and (pathology) the rating when is_estimate is "1". */
    private JSONObject commit(HospitalServer.Request r) {
        JSONObject c = find(r);
        if (c == null) return HospitalServer.fail("病例不存在");
        if (!"3".equals(c.getString("case_status"))) return HospitalServer.fail("病例不在待诊断状态");
        if (empty(r.arg("gennerally_see")) || empty(r.arg("diagnosis"))) return HospitalServer.fail("请填写报告");
        boolean rated = "1".equals(c.getString("is_estimate"));
        if (rated && (empty(r.arg("slide_estimate")) || empty(r.arg("diagnosis_estimate")))) {
            return HospitalServer.fail("请填写质量评价");
        }
        if (!server.checkCode(codeKey(r), r.arg("msg"))) return HospitalServer.fail("验证码错误");
        JSONObject report = new JSONObject(true);
        report.put("gennerally_see", r.arg("gennerally_see"));
        report.put("diagnosis", r.arg("diagnosis"));
        report.put("diagnosis_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        report.put("doctor_id", r.arg("doctor_id"));
        report.put("slide_picture_list", c.getJSONArray("list_slide") == null ? new JSONArray() : slidePictures(c));
        c.put("report", report);
        if (rated) {
            c.put("slide_estimate", r.arg("slide_estimate"));
            c.put("diagnosis_estimate", r.arg("diagnosis_estimate"));
            c.put("comments", r.arg("comments"));
        }
        c.put("case_status", "5");
        JSONObject answer = HospitalServer.ok();
        answer.put("ret_info", "报告提交成功");
        return answer;
    }

    private JSONObject report(HospitalServer.Request r) {
        JSONObject c = find(r);
        if (c == null || c.getJSONObject("report") == null) return HospitalServer.fail("暂无报告");
        JSONObject answer = HospitalServer.ok();
        for (String key : c.getJSONObject("report").keySet()) {
            answer.put(key, server.absolute(c.getJSONObject("report").get(key)));
        }
        return answer;
    }

    private JSONArray slidePictures(JSONObject c) {
        JSONArray pictures = new JSONArray();
        for (Object o : c.getJSONArray("list_slide")) {
            JSONObject slide = (JSONObject) o;
            JSONObject picture = new JSONObject(true);
            picture.put("url", slide.containsKey("slide_url") ? slide.getString("slide_url") : slide.getString("pacs_url"));
            pictures.add(picture);
        }
        return pictures;
    }

    private JSONObject find(HospitalServer.Request r) {
        String id = r.arg("case_id");
        for (Object o : cases) {
            if (((JSONObject) o).getString("case_id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private String codeKey(HospitalServer.Request r) {
        return prefix + ":" + r.arg("case_id") + ":" + r.arg("doctor_id");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
