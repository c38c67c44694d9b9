/*
 * Lab tab: the shared record loader fetches RECORD_JIAN_YAN, turns each row into a JYLISTModel
 * through its JSONObject constructor, and shows the reports with JYLISTAdapter.
 */
package zj.health.remote.emr;

import android.widget.ListAdapter;

import java.util.ArrayList;

import zj.health.remote.base.Constants;
import zj.health.remote.emr.Adapter.JYLISTAdapter;
import zj.health.remote.emr.Model.JYLISTModel;

/**
 * 检验Fragment
 */
public class JYFragment extends RecordListFragment<JYLISTModel> {

	public JYFragment() {
		super(Constants.RECORD_JIAN_YAN, JYLISTModel.class);
	}

	@Override
	ListAdapter makeAdapter(ArrayList<JYLISTModel> list) {
		return new JYLISTAdapter(getActivity(), list);
	}
}
