/*
 * Turns each object of a JSON array into a model through the model's public constructor that takes
 * a JSONObject. The models are appended to the given list, or to a new one when list is null.
 */
package zj.health.remote.base.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 把 JSONArray 里的每个对象用 cls 的 (JSONObject) 构造方法转成模型，追加到 list。
 */
public class ParseUtil {

    public static <T> ArrayList<T> parseList(ArrayList<T> list, JSONArray array, Class<T> cls) throws JSONException {
        if (list == null) {
            list = new ArrayList<T>();
        }
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            try {
                list.add(cls.getConstructor(JSONObject.class).newInstance(obj));
            } catch (Exception e) {
                throw new JSONException(cls.getName() + ": " + e);
            }
        }
        return list;
    }
}
