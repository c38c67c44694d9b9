/*
 * Parses one imaging case's JSON into public fields. The constructor copies the top-level values,
 * builds one Patient, Illness and Apply from the nested objects of the same names, then adds one
 * Slide per element of list_slide. Missing text keys read as empty strings and a missing
 * case_status as 0. The patient, illness and apply objects must be present, because each nested
 * constructor reads straight from the object it is handed.
 */
package zj.health.remote.image.Model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import zj.health.remote.pathology.Model.RPDetailModel;

/**
 * One imaging case: status code, patient (the same block as a pathology case's), examination
 * ("illness"), applicant and slides.
 */
public class YXDetailModel {
    /**
     * Parsed as a number here, while the list row YXlistModel keeps case_status as text.
     */
    public int case_status;
    public String case_id, lanrelor_clinic_id, reason_refuse, room_id;
    public RPDetailModel.Patient patient;
    public Illness illness;
    public Apply apply;
    public ArrayList<Slide> list_slide = new ArrayList<Slide>();

    public YXDetailModel(JSONObject jsonObject) {
        case_status = jsonObject.optInt("case_status");
        case_id = jsonObject.optString("case_id");
        lanrelor_clinic_id = jsonObject.optString("lanrelor_clinic_id");
        reason_refuse = jsonObject.optString("reason_refuse");
        room_id = jsonObject.optString("room_id");
        // The patient block is read by the pathology model's Patient, so both case types read the
        // same keys for it.
        patient = new RPDetailModel.Patient(jsonObject.optJSONObject("patient"));
        illness = new Illness(jsonObject.optJSONObject("illness"));
        apply = new Apply(jsonObject.optJSONObject("apply"));
        JSONArray slides = jsonObject.optJSONArray("list_slide");
        for (int i = 0; slides != null && i < slides.length(); i++) {
            list_slide.add(new Slide(slides.optJSONObject(i)));
        }
    }

    public static class Illness {
        public String inspect_part, profession, clinic_diagnosis, early_diagnosis, clinical_data;

        public Illness(JSONObject jsonObject) {
            inspect_part = jsonObject.optString("inspect_part");
            profession = jsonObject.optString("profession");
            clinic_diagnosis = jsonObject.optString("clinic_diagnosis");
            early_diagnosis = jsonObject.optString("early_diagnosis");
            clinical_data = jsonObject.optString("clinical_data");
        }
    }

    public static class Apply {
        public String hospital_name, department, doctor_name, doctor_phone, apply_time;

        public Apply(JSONObject jsonObject) {
            hospital_name = jsonObject.optString("hospital_name");
            // Reads the key department, where the pathology Apply reads departments.
            department = jsonObject.optString("department");
            doctor_name = jsonObject.optString("doctor_name");
            doctor_phone = jsonObject.optString("doctor_phone");
            apply_time = jsonObject.optString("apply_time");
        }
    }

    public static class Slide {
        /**
         * Holds pacs_url where the pathology Slide holds slide_url.
         */
        public String thumbnail_url, pacs_url;

        public Slide(JSONObject jsonObject) {
            thumbnail_url = jsonObject.optString("thumbnail_url");
            pacs_url = jsonObject.optString("pacs_url");
        }
    }
}
