/*
 * Pathology tab: the shared record loader fetches RECORD_BING_LI, turns each row into a
 * BLLISTModel through its JSONObject constructor, and shows the rows with BLLISTAdapter.
 */
package zj.health.remote.emr;

import android.widget.ListAdapter;

import java.util.ArrayList;

import zj.health.remote.base.Constants;
import zj.health.remote.emr.Adapter.BLLISTAdapter;
import zj.health.remote.emr.Model.BLLISTModel;

/**
 * 病理Fragment
 */
public class BLFragment extends RecordListFragment<BLLISTModel> {

	public BLFragment() {
		super(Constants.RECORD_BING_LI, BLLISTModel.class);
	}

	@Override
	ListAdapter makeAdapter(ArrayList<BLLISTModel> list) {
		return new BLLISTAdapter(getActivity(), list);
	}
}
