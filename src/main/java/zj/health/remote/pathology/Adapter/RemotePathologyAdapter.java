/*
 * Binds case summary rows (RPlistModel) into the case layout, showing type, a status label,
 * hospital, doctor and apply time. Tapping a row opens BLCaseDetailsActivity for that case. The
 * Context passed to the constructor is kept so that the row click handlers can start that
 * activity.
 */
package zj.health.remote.pathology.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zj.health.remote.R;
import zj.health.remote.base.FactoryAdapter;
import zj.health.remote.pathology.BLCaseDetailsActivity;
import zj.health.remote.pathology.Model.RPlistModel;

public class RemotePathologyAdapter extends FactoryAdapter<RPlistModel> {
	Context context = null;
	List<RPlistModel> datas;

	public RemotePathologyAdapter(Context context, List<RPlistModel> datas) {
		super(context, datas);
		this.context = context;
		this.datas = datas;
	}

	@Override
	protected ViewHolderFactory<RPlistModel> createFactory(View view) {
		return new ViewHolder(view);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.layout_model_case;
	}

	/**
	 * The holder keeps the bound item and position in fields, so the click listener can read them
	 * after init returns.
	 */
	class ViewHolder extends ViewHolderFactoryAdapter<RPlistModel> {

		TextView case_type;
		TextView case_status;
		TextView hospital_name;
		TextView doctor_name;
		TextView apply_time;
		RPlistModel item;
		int index;
		LinearLayout casecase1;

		public ViewHolder(View view) {
			case_type = (TextView) view.findViewById(R.id.case_type);
			case_status = (TextView) view.findViewById(R.id.case_status);
			hospital_name = (TextView) view.findViewById(R.id.hospital_name);
			doctor_name = (TextView) view.findViewById(R.id.doctor_name);
			apply_time = (TextView) view.findViewById(R.id.apply_time);
			casecase1 = (LinearLayout) view.findViewById(R.id.casecase1);
		}

		@Override
		public void init(RPlistModel model, int position,
				FactoryAdapter<RPlistModel> factory) {

			item = model;
			index = position;
			case_type.setText(item.name);

			// Maps the server status code to a label. Each of "2" to "5" gets its own label, and
			// any other code leaves the text empty. case_status must not be null, since equals is
			// called on it.
			String case_status_text = "";
			// 未审批
			if (item.case_status.equals("2")) {
				case_status_text = "未审批";
			}
			// 待诊断
			else if (item.case_status.equals("3")) {
				case_status_text = "待诊断";
			}

			// 被退回
			else if (item.case_status.equals("4")) {
				case_status_text = "被退回";
			}
			// 已诊断
			else if (item.case_status.equals("5")) {
				case_status_text = "已诊断";
			}
			case_status.setText(case_status_text);

			hospital_name.setText(item.hospital_name);
			doctor_name.setText(item.doctor_name);
			apply_time.setText(item.time);

			// The listener reads the holder's item field at click time, and init reassigns that
			// field on every bind. A tap therefore opens the case the row shows now, not the first
			// case bound to it.
			casecase1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, BLCaseDetailsActivity.class);
					// The details screen gets both case_id and s_id as string extras under these
					// keys.
					intent.putExtra("case_id", item.case_id);
					intent.putExtra("s_id", item.s_id);
					context.startActivity(intent);

				}
			});

		}
	}
}
