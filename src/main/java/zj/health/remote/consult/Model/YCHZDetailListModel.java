/*
 * Flattens one remote-consultation detail JSON object into public String fields plus two nested
 * models. Each scalar is read with optString, so a missing key becomes an empty string rather than
 * null, and a non-string value becomes its text form. The doctor is built from the first element
 * of the doctor array and the report from the report object, each by its own constructor.
 */
package zj.health.remote.consult.Model;

import org.json.JSONObject;

public class YCHZDetailListModel {

    /**
     * Each field name matches its JSON key letter for letter, and the constructor reads it with
     * that same literal key.
     */
    public String ac_id,de_id,h_id,so_id,a_hid,a_soid,a_deid,ri_id,ar_id,ac_status;
    public String ac_consult_type,s_name,s_sex,a_AllHosName,a_ShortHosName,a_SectionName;
    public String a_Name,AllHosName,ShortHosName,SectionName,Name,ac_istest,ac_iscompdiag,ac_isshow;
    public String ai_time,ac_time,s_initial_diagnose,ar_endtime,s_id,s_age,ac_purpose,
        s_case_url,s_zyh,apply_phone,lanrelor_clinic_id,summary_report,status,status_text,ac_consult_type_text;

    public YCHZReportModel report;

    public YCHZDoctorModel doctor;
    /**
     * Requires a non-null object; every field is filled here and nothing is lazily parsed later.
     */
    public YCHZDetailListModel(JSONObject jsonObject){
        ac_id = jsonObject.optString("ac_id");
        de_id = jsonObject.optString("de_id");
        h_id = jsonObject.optString("h_id");
        so_id = jsonObject.optString("so_id");
        a_hid = jsonObject.optString("a_hid");
        a_soid = jsonObject.optString("a_soid");
        a_deid = jsonObject.optString("a_deid");
        ri_id = jsonObject.optString("ri_id");
        ar_id = jsonObject.optString("ar_id");
        ac_status = jsonObject.optString("ac_status");
        ac_consult_type = jsonObject.optString("ac_consult_type");
        s_name = jsonObject.optString("s_name");
        s_sex = jsonObject.optString("s_sex");
        a_AllHosName = jsonObject.optString("a_AllHosName");
        a_ShortHosName = jsonObject.optString("a_ShortHosName");
        a_SectionName = jsonObject.optString("a_SectionName");
        a_Name = jsonObject.optString("a_Name");
        AllHosName = jsonObject.optString("AllHosName");
        ShortHosName = jsonObject.optString("ShortHosName");
        SectionName = jsonObject.optString("SectionName");
        Name = jsonObject.optString("Name");
        ac_istest = jsonObject.optString("ac_istest");
        ac_iscompdiag = jsonObject.optString("ac_iscompdiag");
        ac_isshow = jsonObject.optString("ac_isshow");
        ai_time = jsonObject.optString("ai_time");
        ac_time = jsonObject.optString("ac_time");
        s_initial_diagnose = jsonObject.optString("s_initial_diagnose");
        ar_endtime = jsonObject.optString("ar_endtime");
        s_id = jsonObject.optString("s_id");
        s_age = jsonObject.optString("s_age");
        ac_purpose = jsonObject.optString("ac_purpose");
        s_case_url = jsonObject.optString("s_case_url");
        s_zyh = jsonObject.optString("s_zyh");
        apply_phone = jsonObject.optString("apply_phone");
        lanrelor_clinic_id = jsonObject.optString("lanrelor_clinic_id");
        summary_report = jsonObject.optString("summary_report");
        status = jsonObject.optString("status");
        status_text = jsonObject.optString("status_text");
        ac_consult_type_text = jsonObject.optString("ac_consult_type_text");
        // Requires a doctor array with at least one object; only index 0 is kept, and any further
        // doctors are dropped.
        doctor = new YCHZDoctorModel(jsonObject.optJSONArray("doctor").optJSONObject(0));
        // The report object is passed straight through, and YCHZReportModel reads from it at once,
        // so the key must be present as an object.
        report = new YCHZReportModel(jsonObject.optJSONObject("report"));
    }
}
