/*
 * Builds model objects from a JSON array through each class's public JSONObject constructor.
 */
package com.lanrelor.tencent.im.utils;

import java.lang.reflect.Constructor;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseUtils {

    private ParseUtils() {
    }

    /**
     * 把数组里的每个对象用 cls(JSONObject) 构造后追加到 out，arr 为 null 时什么都不做
     */
    public static <T> void parseList(List<T> out, JSONArray arr, Class<T> cls) {
        if (arr == null) {
            return;
        }
        try {
            // The constructor is looked up once, before the loop, and reused for every element.
            Constructor<T> constructor = cls.getConstructor(JSONObject.class);
            for (int i = 0; i < arr.length(); i++) {
                // Elements that are not objects are skipped, so [{...}, 3, {...}] adds two items.
                JSONObject obj = arr.optJSONObject(i);
                if (obj != null) {
                    out.add(constructor.newInstance(obj));
                }
            }
        } catch (Exception e) {
            // Any reflective failure, including an exception from the constructor itself, becomes
            // this one error; items added before it stay in out.
            throw new IllegalArgumentException(cls + " needs a public (JSONObject) constructor", e);
        }
    }
}
