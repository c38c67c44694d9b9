/*
 * Shows a list of RPdoctorModel items in the case-hospital row layout, where each row displays
 * only the item's hospital name. FactoryAdapter builds one ViewHolder per row view through
 * createFactory and binds each item to it through init.
 */
package zj.health.remote.pathology.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zj.health.remote.R;
import zj.health.remote.base.FactoryAdapter;
import zj.health.remote.pathology.Model.RPdoctorModel;

public class RPhospitalAdapter extends FactoryAdapter<RPdoctorModel> {
	Context context = null;
	List<RPdoctorModel> datas;

	public RPhospitalAdapter(Context context, List<RPdoctorModel> datas) {
		super(context, datas);
		this.context = context;
		this.datas = datas;
	}

	@Override
	protected ViewHolderFactory<RPdoctorModel> createFactory(View view) {
		return new ViewHolder(view);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.layout_model_casehospital;
	}

	/**
	 * Looks up the row's views once when it is built; init then rebinds them each time the row
	 * shows another item.
	 */
	class ViewHolder extends ViewHolderFactoryAdapter<RPdoctorModel> {

		TextView hospital;
		RPdoctorModel item;
		int index;
		LinearLayout case_hospital;

		public ViewHolder(View view) {
			case_hospital = (LinearLayout) view
					.findViewById(R.id.case_hospital);
			hospital = (TextView) view.findViewById(R.id.hospital_name);
			
		}

		@Override
		public void init(RPdoctorModel model, int position,
				FactoryAdapter<RPdoctorModel> factory) {

			item = model;
			index = position;
			hospital.setText(item.hospital_name);

			// setOnClickListener replaces any earlier listener, so a reused row never keeps a
			// listener from a previous bind.
			case_hospital.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


				}
			});

		}
	}
}
