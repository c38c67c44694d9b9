/*
 * Chat record built from one JSON object. Each field is copied as a string from the key of the
 * same name, except msg_type, which is mapped to an SDK element type, and image_list, which is
 * kept as a JSON array. The sender, sequence and timestamp inherited from CustomerPatientMsg are
 * not read here; callers assign them after construction.
 */
package com.lanrelor.tencent.im.model;

import com.tencent.TIMElemType;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerMessageModel extends CustomerPatientMsg {
    public String d_id;
    /**
     * Declares its own c_id, separate from the inherited one. Assignments through a
     * CustomerMessageModel reference, as in the constructor, set this field.
     */
    public String c_id;
    public TIMElemType msg_type;
    public String chat_text;
    public String media_uuid;
    public String look_index;
    public String look_data;
    public String sound_size;
    public String sound_second;
    public String image_format;
    public String location_desc;
    public String location_latitude;
    public String location_longitude;
    public String define_ext;
    public String define_sound;
    public String file_name;
    public String file_size;
    public JSONArray image_list;

    public CustomerMessageModel() {
    }

    public CustomerMessageModel(JSONObject json) {
        d_id = json.optString("d_id");
        c_id = json.optString("c_id");
        String type = json.optString("msg_type");
        // Only the three names shown are recognised. Any other value, and a missing key (read as
        // an empty string), falls back to Text.
        if (type.equals("TIMTextElem")) {
            msg_type = TIMElemType.Text;
        } else if (type.equals("TIMImageElem")) {
            msg_type = TIMElemType.Image;
        } else if (type.equals("TIMSoundElem")) {
            msg_type = TIMElemType.Sound;
        }else {
            msg_type = TIMElemType.Text;
        }
        chat_text = json.optString("chat_text");
        media_uuid = json.optString("media_uuid");
        look_index = json.optString("look_index");
        look_data = json.optString("look_data");
        sound_size = json.optString("sound_size");
        sound_second = json.optString("sound_second");
        image_format = json.optString("image_format");
        location_desc = json.optString("location_desc");
        location_latitude = json.optString("location_latitude");
        location_longitude = json.optString("location_longitude");
        define_ext = json.optString("define_ext");
        define_sound = json.optString("define_sound");
        file_name = json.optString("file_name");
        file_size = json.optString("file_size");
        // Null when the key is missing or its value is not an array.
        image_list = json.optJSONArray("image_list");
    }
}
