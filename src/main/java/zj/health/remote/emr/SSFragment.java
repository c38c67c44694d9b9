/*
 * Operation tab: the shared record loader fetches RECORD_SHOU_SHU, turns each row into an
 * SSLISTModel through its JSONObject constructor, and shows the rows with SSLISTAdapter.
 */
package zj.health.remote.emr;

import android.widget.ListAdapter;

import java.util.ArrayList;

import zj.health.remote.base.Constants;
import zj.health.remote.emr.Adapter.SSLISTAdapter;
import zj.health.remote.emr.Model.SSLISTModel;

/**
 * 手术Fragment
 */
public class SSFragment extends RecordListFragment<SSLISTModel> {

	public SSFragment() {
		super(Constants.RECORD_SHOU_SHU, SSLISTModel.class);
	}

	@Override
	ListAdapter makeAdapter(ArrayList<SSLISTModel> list) {
		return new SSLISTAdapter(getActivity(), list);
	}
}
