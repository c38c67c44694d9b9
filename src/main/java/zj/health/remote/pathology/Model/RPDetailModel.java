/*
 * Parses one pathology case's JSON. The constructor copies the top-level values, including
 * slide_estimate, diagnosis_estimate, comments and is_estimate, then builds a Patient, an Illness
 * and an Apply from the nested objects and one Slide per element of list_slide. Patient is a
 * public static class, and the imaging detail reuses it for its own patient block. Absent text
 * keys give empty strings and an absent case_status gives 0. The three nested objects must be
 * present, because their constructors read straight from what they are handed.
 */
package zj.health.remote.pathology.Model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One pathology case: status code, quality rating, patient, specimen ("illness"), applicant and slides.
 */
public class RPDetailModel {
    public int case_status;
    public String case_id, lanrelor_clinic_id, reason_refuse, room_id;
    public String slide_estimate, diagnosis_estimate, comments, is_estimate;
    public Patient patient;
    public Illness illness;
    public Apply apply;
    public ArrayList<Slide> list_slide = new ArrayList<Slide>();

    public RPDetailModel(JSONObject jsonObject) {
        // Parsed as an int here, while the pathology list row RPlistModel keeps case_status as a
        // string.
        case_status = jsonObject.optInt("case_status");
        case_id = jsonObject.optString("case_id");
        lanrelor_clinic_id = jsonObject.optString("lanrelor_clinic_id");
        reason_refuse = jsonObject.optString("reason_refuse");
        room_id = jsonObject.optString("room_id");
        slide_estimate = jsonObject.optString("slide_estimate");
        diagnosis_estimate = jsonObject.optString("diagnosis_estimate");
        comments = jsonObject.optString("comments");
        is_estimate = jsonObject.optString("is_estimate");
        patient = new Patient(jsonObject.optJSONObject("patient"));
        illness = new Illness(jsonObject.optJSONObject("illness"));
        apply = new Apply(jsonObject.optJSONObject("apply"));
        // A missing or non-array list_slide gives null here, and the loop's null check then leaves
        // list_slide empty.
        JSONArray slides = jsonObject.optJSONArray("list_slide");
        for (int i = 0; slides != null && i < slides.length(); i++) {
            list_slide.add(new Slide(slides.optJSONObject(i)));
        }
    }

    /**
     * Every patient value, age included, is kept as text.
     */
    public static class Patient {
        public String name, sex, age, marriage, nation, job, card, visit_id, address, phone;

        public Patient(JSONObject jsonObject) {
            name = jsonObject.optString("name");
            sex = jsonObject.optString("sex");
            age = jsonObject.optString("age");
            marriage = jsonObject.optString("marriage");
            nation = jsonObject.optString("nation");
            job = jsonObject.optString("job");
            card = jsonObject.optString("card");
            visit_id = jsonObject.optString("visit_id");
            address = jsonObject.optString("address");
            phone = jsonObject.optString("phone");
        }
    }

    /**
     * The generally_see key read here is spelled differently from the report model's
     * gennerally_see.
     */
    public static class Illness {
        public String material_parts, case_type, profession, z_diagnosis, immune_group, generally_see,
                early_diagnosis, clinical_data;

        public Illness(JSONObject jsonObject) {
            material_parts = jsonObject.optString("material_parts");
            case_type = jsonObject.optString("case_type");
            profession = jsonObject.optString("profession");
            z_diagnosis = jsonObject.optString("z_diagnosis");
            immune_group = jsonObject.optString("immune_group");
            generally_see = jsonObject.optString("generally_see");
            early_diagnosis = jsonObject.optString("early_diagnosis");
            clinical_data = jsonObject.optString("clinical_data");
        }
    }

    public static class Apply {
        public String hospital_name, departments, doctor_name, doctor_phone, apply_time;

        public Apply(JSONObject jsonObject) {
            hospital_name = jsonObject.optString("hospital_name");
            // Reads departments, whereas the imaging Apply reads department, so the two classes do
            // not read the same key.
            departments = jsonObject.optString("departments");
            doctor_name = jsonObject.optString("doctor_name");
            doctor_phone = jsonObject.optString("doctor_phone");
            apply_time = jsonObject.optString("apply_time");
        }
    }

    public static class Slide {
        /**
         * Imaging slides carry pacs_url in place of slide_url.
         */
        public String thumbnail_url, slide_url;

        public Slide(JSONObject jsonObject) {
            thumbnail_url = jsonObject.optString("thumbnail_url");
            slide_url = jsonObject.optString("slide_url");
        }
    }
}
