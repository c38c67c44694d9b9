/*
 * Fills each list row from one TWlistInModel record. The base FactoryAdapter inflates the layout
 * returned by getLayoutResourceId and asks createFactory for a ViewHolder, and the holder's init
 * copies the record's name, source hospital, both departments and application time into text
 * views. init also turns the numeric status string into a fixed label. Tapping the row's casecase
 * container starts TWTurnInDetailsActivity, passing the record id as the string extra "id".
 */
package zj.health.remote.trans.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zj.health.remote.R;
import zj.health.remote.base.FactoryAdapter;
import zj.health.remote.trans.Model.TWlistInModel;
import zj.health.remote.trans.TWTurnInDetailsActivity;

public class TWTurnInAdapter  extends FactoryAdapter<TWlistInModel>{
    /**
     * Kept so that the click handler can build and start the detail Intent.
     */
    Context context = null;
    List<TWlistInModel> datas;
    public TWTurnInAdapter(Context context, List<TWlistInModel> dataList) {
        super(context, dataList);
        this.context = context;
        this.datas = dataList;
    }

    @Override
    protected ViewHolderFactory<TWlistInModel> createFactory(View itemView) {
        // ViewHolder is an inner, non-static class, so each holder reaches this adapter's context
        // field.
        return new TWTurnInAdapter.ViewHolder(itemView);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_model_referralin;
    }
    class ViewHolder extends FactoryAdapter.ViewHolderFactoryAdapter<TWlistInModel> {
        TWlistInModel item;
        int index;
        TextView  name;
        TextView  status;
        TextView  hospital_out;
        TextView doctor_name;
        TextView  department_in;
        TextView department_out;
        TextView  apply_out_time;
        LinearLayout casecase;
        /**
         * Each view is looked up once here, so init only has to set text and the listener.
         */
        public  ViewHolder(View itemView){
            name = (TextView) itemView.findViewById(R.id.name);
            hospital_out = (TextView) itemView.findViewById(R.id.hospital_out);
            department_in = (TextView) itemView.findViewById(R.id.department_in);
            department_out = (TextView) itemView.findViewById(R.id.department_out);
            doctor_name = (TextView) itemView.findViewById(R.id.doctor_name);
            status = (TextView) itemView.findViewById(R.id.status);
            apply_out_time = (TextView) itemView.findViewById(R.id.apply_out_time);
            casecase = (LinearLayout) itemView.findViewById(R.id.casecase);

        }
        @Override
        public void init(TWlistInModel item, int index, FactoryAdapter<TWlistInModel> adapter) {
            this.item = item;
            this.index = index;
            name.setText(this.item.name);
            String status_text="";
            // Status codes "1" through "7" each map to one fixed label, so "4" yields 预收住. Any
            // other code, such as "0" or "8", falls through to an empty label.
            if(this.item.status.equals("1"))
            {
                status_text="待处理";
            }
            else if(this.item.status.equals("2"))
            {
                status_text="已待床";
            } else if(this.item.status.equals("3"))
            {
                status_text="拒绝申请";
            }
            else if(this.item.status.equals("4"))
            {
                status_text="预收住";
            }
            else if(this.item.status.equals("5"))
            {
                status_text="办理入院";
            } else if(this.item.status.equals("6"))
            {
                status_text="取消入院";
            }
            else if(this.item.status.equals("7"))
            {
                status_text="已出院";
            }
            else {
                status_text="";
            }
            status.setText(status_text);
            hospital_out.setText(this.item.hospital_out);
            department_in.setText(this.item.department_in);
            department_out.setText(this.item.department_out);
            // The doctor field is always cleared, and the model's doctor value is never shown.
            doctor_name.setText("");
            apply_out_time.setText(this.item.apply_out_time);
            // A View holds a single OnClickListener, so each call to init replaces the one set by
            // the previous binding.
            casecase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(context,TWTurnInDetailsActivity.class);
                    // ViewHolder.this.item is read when the row is tapped, not when it is bound,
                    // so a holder rebound to another record opens that newer record. Appending ""
                    // gives the string form of id whatever its type, so 42 becomes "42".
                    intent.putExtra("id",ViewHolder.this.item.id+"");
                    context.startActivity(intent);
                }
            });
        }


    }
}
