/*
 * Orders tab: fetches RECORD_YI_ZHU through the shared loader but replaces the reflective parse
 * with its own, so each order becomes one line of text in a plain list row.
 */
package zj.health.remote.emr;

import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zj.health.remote.base.Constants;

/**
 * 医嘱Fragment: one plain text row per order.
 */
public class YZFragment extends RecordListFragment<String> {

	public YZFragment() {
		// String.class only satisfies the base constructor; the overridden parse never uses it.
		super(Constants.RECORD_YI_ZHU, String.class);
	}

	@Override
	ArrayList<String> parse(JSONArray array) throws JSONException {
		ArrayList<String> orders = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject order = array.getJSONObject(i);
			// The start time, name and dosage are joined by two spaces each, and a missing field
			// leaves an empty slot between the separators.
			orders.add(order.optString("start_time") + "  " + order.optString("order_name") + "  " + order.optString("dosage"));
		}
		return orders;
	}

	@Override
	ListAdapter makeAdapter(ArrayList<String> list) {
		return new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list);
	}
}
