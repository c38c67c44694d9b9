/*
 * Binds each YXlistModel in a list row to five text fields and makes the row's casecase5 container
 * open YXCaseDetailsActivity for that case. The adapter supplies the row layout and a ViewHolder
 * built from the row view; init then fills that holder from the model at a given position. The
 * click handler reads the holder's current item at tap time, so the case_id and s_id extras come
 * from the model bound most recently.
 */
package zj.health.remote.image.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zj.health.remote.R;
import zj.health.remote.base.FactoryAdapter;
import zj.health.remote.image.Model.YXlistModel;
import zj.health.remote.image.YXCaseDetailsActivity;

public class RemoteImageAdapter extends FactoryAdapter<YXlistModel>{
	Context context = null;
	List<YXlistModel> datas;
	
	public RemoteImageAdapter(Context context, List<YXlistModel> list) {
		super(context, list);
		// Kept here so the inner ViewHolder, which shares the adapter's instance, can start the
		// details activity from a row click.
		this.context = context;
		this.datas = list;
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.layout_model_image;
	}

	@Override
	protected ViewHolderFactory<YXlistModel> createFactory(View view) {
		return new ViewHolder(view);
	}
	
	class ViewHolder extends FactoryAdapter.ViewHolderFactoryAdapter<YXlistModel> {
		TextView case_type;
		TextView case_status;
		TextView hospital_name;
		TextView doctor_name;
		TextView apply_time;
		YXlistModel item;
		int index;
		LinearLayout casecase5;

		public ViewHolder(View view) {
			super();
			case_type=(TextView)view.findViewById(R.id.case_type);
			case_status=(TextView)view.findViewById(R.id.case_status);
			hospital_name=(TextView)view.findViewById(R.id.hospital_name);
			doctor_name=(TextView)view.findViewById(R.id.doctor_name);
			apply_time=(TextView)view.findViewById(R.id.apply_time);
			casecase5 = (LinearLayout) view.findViewById(R.id.casecase5);
		}

		@Override
		public void init(YXlistModel model, int position,
				FactoryAdapter<YXlistModel> adapter) {
			item = model;
			index = position;
			case_type.setText(item.name);
			// Only codes "2" to "5" get a label; any other code, such as "1", leaves the status
			// text empty. case_status must be non-null because equals is called on it.
			String case_status_text="";
			if (item.case_status.equals("2")) {
				case_status_text = "未审批";
			}else if(item.case_status.equals("3")){
				case_status_text = "待诊断";
			}else if(item.case_status.equals("4")){
				case_status_text = "被退回";
			}else if (item.case_status.equals("5")) {
				case_status_text = "已诊断";
				
			}
			case_status.setText(case_status_text);
			hospital_name.setText(item.hospital_name);
			doctor_name.setText(item.doctor_name);
			apply_time.setText(item.time);
			// A new listener replaces the previous one on each bind, so a reused row view never
			// keeps an older case's click handler.
			casecase5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, YXCaseDetailsActivity.class);
					intent.putExtra("case_id", item.case_id);
					intent.putExtra("s_id", item.s_id);
					context.startActivity(intent);
				}
			});
		}

	}

}
