package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the medical record server, seed emr.json: per clinic id (ucmed_clinic_id) the
 * progress notes, orders, lab, exam and operation records, served at /Patient/* in the
 * {"return_data":{ret_code, ret_info, ret_data:{list, ...}}} envelope the record tabs read; and
 * per consultation id the attachments of /Doctor/GetConsultResources. Paths starting with "/" are
 * made absolute with this server's address.
 */
public class EmrApi implements HospitalServer.Api {

    private HospitalServer server;
    private JSONObject records;
    private JSONObject resources;

    @Override
    public void register(HospitalServer server, JSONObject seed) {
        this.server = server;
        this.records = seed.getJSONObject("records");
        this.resources = seed.getJSONObject("resources");
        String[][] paths = {{"/Patient/GetProgressNote", "progress_notes"}, {"/Patient/GetDoctorOrder", "orders"},
                {"/Patient/GetLabReport", "lab_reports"}, {"/Patient/GetExamReport", "exam_reports"},
                {"/Patient/GetOperationRecord", "operations"}};
        for (final String[] p : paths) {
            server.route(p[0], r -> record(r, p[1]));
        }
        server.route("/Doctor/GetConsultResources", this::resources);
    }

    private JSONObject resources(HospitalServer.Request r) {
        if (server.doctor(r) == null) return HospitalServer.needLogin();
        JSONArray list = resources.getJSONArray(String.valueOf(r.arg("id")));
        JSONObject answer = HospitalServer.ok();
        answer.put("list", server.absolute(list == null ? new JSONArray() : list));
        return answer;
    }

    private JSONObject record(HospitalServer.Request r, String part) {
        JSONObject returnData = new JSONObject(true);
        JSONObject record = records.getJSONObject(String.valueOf(r.arg("ucmed_clinic_id")));
        if (server.doctor(r) == null) {
            returnData.put("ret_code", "2");
            returnData.put("ret_info", "登录已失效，请重新登录");
        } else if (record == null) {
            returnData.put("ret_code", "1");
            returnData.put("ret_info", "未找到病历");
        } else {
            JSONArray list = record.getJSONArray(part) == null ? new JSONArray() : record.getJSONArray(part);
            JSONObject retData = new JSONObject(true);
            retData.put("page_count", 1);
            retData.put("total_count", list.size());
            retData.put("list", list);
            retData.put("data_update_time", record.getString("data_update_time"));
            returnData.put("ret_code", "0");
            returnData.put("ret_info", "成功");
            returnData.put("ret_data", retData);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("return_data", returnData);
        return answer;
    }
}
