/*
 * Binds each YCHZListModel to a row inflated from layout_model_ychz: the base FactoryAdapter gets
 * a ViewHolder for each row view from createFactory, and that holder's init receives the model and
 * its position. The holder copies five text fields into TextViews and makes the casecase6
 * container open YCHZDetailsActivity for that row's case. removeAll empties the list held here and
 * asks the views to redraw.
 */
package zj.health.remote.consult.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zj.health.remote.R;
import zj.health.remote.base.FactoryAdapter;
import zj.health.remote.consult.Model.YCHZListModel;
import zj.health.remote.consult.YCHZDetailsActivity;

public class RemoteConsultationAdapter extends FactoryAdapter<YCHZListModel> {

    /**
     * Kept so the inner ViewHolder's click listener has a Context for building and starting the
     * detail Intent, since the holder has none of its own.
     */
    Context context = null;
    /**
     * The same list reference handed to the super constructor; removeAll empties it in place.
     */
    List<YCHZListModel> datas;

    public RemoteConsultationAdapter(Context context, List<YCHZListModel> datas) {
        super(context, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected FactoryAdapter.ViewHolderFactory<YCHZListModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_model_ychz;
    }

    /**
     * Non-static inner class so its listener can reach the adapter's context field.
     */
    class ViewHolder extends FactoryAdapter.ViewHolderFactoryAdapter<YCHZListModel> {
        public ViewHolder(View view) {
            // The views are looked up once per row view, so each later init call only sets text
            // and the listener.
            case_type = (TextView) view.findViewById(R.id.case_type);
            case_status = (TextView) view.findViewById(R.id.case_status);
            hospital_name = (TextView) view.findViewById(R.id.hospital_name);
            doctor_name = (TextView) view.findViewById(R.id.doctor_name);
            apply_time = (TextView) view.findViewById(R.id.apply_time);
            casecase6 = (LinearLayout) view.findViewById(R.id.casecase6);
        }

        int index;
        YCHZListModel item;
        TextView case_type, //ac_purpose
                case_status,//status_text
        hospital_name,//a_ShortHosName
        doctor_name,//a_Name
        apply_time;//ai_time
        LinearLayout casecase6;

        @Override
        public void init(final YCHZListModel model, final int index,
                         FactoryAdapter<YCHZListModel> adapter) {
            this.item = model;
            this.index = index;
            case_type.setText(item.ac_purpose);
            case_status.setText(item.status_text);
            hospital_name.setText(item.a_ShortHosName);
            doctor_name.setText(item.a_Name);
            apply_time.setText(item.ai_time);
            // A new listener replaces the old one on each init; it reads the holder's item field
            // when clicked, so it always opens the model bound most recently.
            casecase6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, YCHZDetailsActivity.class);
                    // The case id travels under the key "case_id" and comes from ac_id, not from a
                    // field of that name.
                    intent.putExtra("case_id", item.ac_id);
                    intent.putExtra("s_id", item.s_id);
                    context.startActivity(intent);
                }
            });
        }

    }

    /**
     * 清除改变list
     */
    public void removeAll() {
        // The constructor's list is cleared first; the same, now empty, list is then passed to
        // addAll before the views are told to redraw.
        datas.clear();
        addAll(datas);
        notifyDataSetChanged();
    }

}
