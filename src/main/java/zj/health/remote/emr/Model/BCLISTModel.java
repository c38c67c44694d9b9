package zj.health.remote.emr.Model;

import org.json.JSONObject;

/**
 * One progress note; write_time is "yyyy-MM-dd HH:mm", course_content is HTML.
 */
public class BCLISTModel {
    public String course_name, write_time, create_time, course_content;

    public BCLISTModel(JSONObject jsonObject) {
        course_name = jsonObject.optString("course_name");
        write_time = jsonObject.optString("write_time");
        create_time = jsonObject.optString("create_time");
        course_content = jsonObject.optString("course_content");
    }
}
