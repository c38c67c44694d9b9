/*
 * Reads one doctor's hospital, section and name. A null object leaves all three fields null, while
 * a missing key reads as an empty string.
 */
package zj.health.remote.consult.Model;

import org.json.JSONObject;

/**
 * 会诊医生；jsonObject 为 null 时各字段为空。
 */
public class YCHZDoctorModel {

    public String HosName, SectionName, Name;

    public YCHZDoctorModel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        HosName = jsonObject.optString("HosName");
        SectionName = jsonObject.optString("SectionName");
        Name = jsonObject.optString("Name");
    }
}
