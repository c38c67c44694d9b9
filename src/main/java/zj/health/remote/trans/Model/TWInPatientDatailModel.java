package zj.health.remote.trans.Model;

import org.json.JSONObject;

public class TWInPatientDatailModel {
    public String id, lanrelor_clinic_id, hospital_out, department_out, status, name, sex, age, id_card,
            hospitalization_id, address, phone, other_phone, main_diagnosis, vital_signs_t, vital_signs_p,
            vital_signs_r, vital_signs_b, vital_signs_s, danger_level, illness_and_reason, require_content,
            tool, assessment, doctor_name, degree, group_name, type, living_time, advance_time, bed_type,
            illness_need, apply_out_time;

    public TWInPatientDatailModel(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        lanrelor_clinic_id = jsonObject.optString("lanrelor_clinic_id");
        hospital_out = jsonObject.optString("hospital_out");
        department_out = jsonObject.optString("department_out");
        status = jsonObject.optString("status");
        name = jsonObject.optString("name");
        sex = jsonObject.optString("sex");
        age = jsonObject.optString("age");
        id_card = jsonObject.optString("id_card");
        hospitalization_id = jsonObject.optString("hospitalization_id");
        address = jsonObject.optString("address");
        phone = jsonObject.optString("phone");
        other_phone = jsonObject.optString("other_phone");
        main_diagnosis = jsonObject.optString("main_diagnosis");
        vital_signs_t = jsonObject.optString("vital_signs_t");
        vital_signs_p = jsonObject.optString("vital_signs_p");
        vital_signs_r = jsonObject.optString("vital_signs_r");
        vital_signs_b = jsonObject.optString("vital_signs_b");
        vital_signs_s = jsonObject.optString("vital_signs_s");
        danger_level = jsonObject.optString("danger_level");
        illness_and_reason = jsonObject.optString("illness_and_reason");
        require_content = jsonObject.optString("require_content");
        tool = jsonObject.optString("tool");
        assessment = jsonObject.optString("assessment");
        doctor_name = jsonObject.optString("doctor_name");
        degree = jsonObject.optString("degree");
        group_name = jsonObject.optString("group_name");
        type = jsonObject.optString("type");
        living_time = jsonObject.optString("living_time");
        advance_time = jsonObject.optString("advance_time");
        bed_type = jsonObject.optString("bed_type");
        illness_need = jsonObject.optString("illness_need");
        apply_out_time = jsonObject.optString("apply_out_time");
    }
}
