/*
 * Lists BLLISTModel rows with check name and update time, and opens BLXQActivity with that row's
 * check details on tap. The two overrides give FactoryAdapter the row layout and a ViewHolder
 * factory. Each ViewHolder looks up its views once, and init rebinds the text and the click
 * listener for the current model.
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
import zj.health.remote.emr.BLXQActivity;
import zj.health.remote.emr.Model.BLLISTModel;

public class BLLISTAdapter extends FactoryAdapter<BLLISTModel> {

    Context context = null;

    List<BLLISTModel> datas;


    public BLLISTAdapter(Context context, List<BLLISTModel> datas) {
        super(context, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected ViewHolderFactory<BLLISTModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_fjzl_dzbl_bll;
    }

    class ViewHolder extends ViewHolderFactoryAdapter<BLLISTModel> {
        TextView check_name;
        TextView update_time;
        /**
         * The whole-row container whose tap starts the detail screen.
         */
        LinearLayout casecase;
        BLLISTModel item;
        int index;

        public ViewHolder(View view) {
            check_name = (TextView) view.findViewById(R.id.check_name);
            update_time = (TextView) view.findViewById(R.id.update_time);
            casecase = (LinearLayout) view.findViewById(R.id.casecase);
        }

        @Override
        public void init(BLLISTModel t, int index, FactoryAdapter<BLLISTModel> adapter) {
            item = t;
            this.index = index;
            check_name.setText(item.check_name);
            update_time.setText(item.update_time);
            casecase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, BLXQActivity.class);
                    // The detail screen receives only these four fields, each keyed by the model
                    // field name; update_time is not passed.
                    intent.putExtra("check_name", item.check_name);
                    intent.putExtra("check_time", item.check_time);
                    intent.putExtra("check_result", item.check_result);
                    intent.putExtra("check_conclusion", item.check_conclusion);
                    context.startActivity(intent);
                }
            });
        }
    }
}
