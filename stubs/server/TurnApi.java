/*
 * Answers referral lists and single referrals from the seeded array, which no route changes. A
 * list keeps only rows whose own side equals hospital_id, then applies the optional filters. It
 * adds the other hospital's name, and builds its hospital picker from all of the server's
 * hospitals except the requester's own. infor copies every field of the first referral with a
 * matching id and adds both hospital names.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the two-way referral server, seed turn.json: referrals between the hospitals of
 * login.json. api.turn.in.patient.list.fresh lists those coming to hospital_id, .out. those
 * leaving it; status and out_hospital_id (the other hospital) filter when sent.
 * api.turn.patient.infor answers one referral under "list".
 */
public class TurnApi implements HospitalServer.Api {

    private HospitalServer server;
    private JSONArray referrals;

    @Override
    public void register(HospitalServer server, JSONObject seed) {
        this.server = server;
        this.referrals = seed.getJSONArray("referrals");
        server.route("api.turn.in.patient.list.fresh", r -> list(r, true));
        server.route("api.turn.out.patient.list.fresh", r -> list(r, false));
        server.route("api.turn.patient.infor", this::infor);
    }

    private JSONObject list(HospitalServer.Request r, boolean in) {
        if (server.doctor(r) == null) return HospitalServer.needLogin();
        String own = r.arg("hospital_id");
        String other = r.arg("out_hospital_id");
        String status = r.arg("status");
        JSONArray rows = new JSONArray();
        for (Object o : referrals) {
            JSONObject t = (JSONObject) o;
            String ownSide = t.getString(in ? "hospital_in_id" : "hospital_out_id");
            String otherSide = t.getString(in ? "hospital_out_id" : "hospital_in_id");
            if (!ownSide.equals(own)) continue;
            if (other != null && !other.equals(otherSide)) continue;
            if (status != null && !status.equals(t.getString("status"))) continue;
            JSONObject row = new JSONObject(true);
            for (String key : new String[]{"id", "name", "status", "department_in", "department_out", "apply_out_time"}) {
                row.put(key, t.get(key));
            }
            row.put(in ? "hospital_out" : "hospital_in", server.hospital(otherSide).getString("name"));
            rows.add(row);
        }
        JSONArray hospitals = new JSONArray();
        for (Object o : server.hospitals()) {
            JSONObject h = (JSONObject) o;
            if (h.getString("id").equals(own)) continue;
            JSONObject item = new JSONObject(true);
            item.put("hospital_name", h.getString("name"));
            item.put("hospital_id", h.getString("id"));
            hospitals.add(item);
        }
        JSONObject answer = HospitalServer.ok();
        answer.put("list", HospitalServer.page(rows, r.args));
        answer.put("list_hospital", hospitals);
        return answer;
    }

    private JSONObject infor(HospitalServer.Request r) {
        for (Object o : referrals) {
            JSONObject t = (JSONObject) o;
            if (t.getString("id").equals(r.arg("id"))) {
                JSONObject detail = new JSONObject(true);
                detail.putAll(t);
                detail.put("hospital_out", server.hospital(t.getString("hospital_out_id")).getString("name"));
                detail.put("hospital_in", server.hospital(t.getString("hospital_in_id")).getString("name"));
                JSONObject answer = HospitalServer.ok();
                answer.put("list", detail);
                return answer;
            }
        }
        return HospitalServer.fail("转诊单不存在");
    }
}
