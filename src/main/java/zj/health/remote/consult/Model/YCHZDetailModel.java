/*
 * Wraps the "list" object of an answer in one YCHZDetailListModel.
 */
package zj.health.remote.consult.Model;

import org.json.JSONObject;

public class YCHZDetailModel {

    public YCHZDetailListModel list;

    public YCHZDetailModel(JSONObject jsonObject) {
        list = new YCHZDetailListModel(jsonObject.optJSONObject("list"));
    }
}
