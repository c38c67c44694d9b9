/*
 * Shows one row per BCLISTModel with its course name and a two-line write time, and opens
 * BCXQActivity for the tapped row. The two overrides give FactoryAdapter the row layout and a
 * ViewHolder factory. Each ViewHolder looks up the row's views once, and init rebinds them to
 * whichever model the row now shows. Because of that, the click listener reads the holder's
 * current item at tap time.
 */
package zj.health.remote.emr.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zj.health.remote.R;
import zj.health.remote.base.FactoryAdapter;
import zj.health.remote.emr.BCXQActivity;
import zj.health.remote.emr.Model.BCLISTModel;

public class BCLISTAdapter extends FactoryAdapter<BCLISTModel> {

    /**
     * Kept here so the row click listener can start the detail activity.
     */
    Context context = null;

    List<BCLISTModel> datas;


    public BCLISTAdapter(Context context, List<BCLISTModel> datas) {
        super(context, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_fjzl_dzbl_bcl;
    }

    @Override
    protected ViewHolderFactory<BCLISTModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder extends ViewHolderFactoryAdapter<BCLISTModel> {
        TextView course_name;
        TextView data_update_time;
        LinearLayout casecase;
        BCLISTModel item;
        int index;

        public ViewHolder(View view) {
            course_name = (TextView) view.findViewById(R.id.course_name);
            data_update_time = (TextView) view.findViewById(R.id.data_update_time);
            casecase = (LinearLayout) view.findViewById(R.id.casecase);
        }

        @Override
        public void init(BCLISTModel t, int index, FactoryAdapter<BCLISTModel> adapter) {
            item = t;
            this.index = index;
            course_name.setText(item.course_name);
            // Date part on the first line, time part on the second
            String date = item.write_time.substring(0, 10);
            String time = item.write_time.substring(10);
            data_update_time.setText(date + "\n" + time);
            casecase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, BCXQActivity.class);
                    // The detail screen gets create_time under "time" and course_content under
                    // "url", not the write_time shown in the row.
                    intent.putExtra("time", item.create_time);
                    intent.putExtra("url", item.course_content);
                    context.startActivity(intent);
                }
            });

        }
    }
}
