/*
 * Lists JYLISTModel rows by assay name and, on tap, opens JYXQActivity with that assay's details,
 * number and name. The two overrides give FactoryAdapter the row layout and a ViewHolder factory.
 * Each holder finds its views once, and init rebinds the label and click listener for the model at
 * that position.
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
import zj.health.remote.emr.JYXQActivity;
import zj.health.remote.emr.Model.JYLISTModel;

public class JYLISTAdapter extends FactoryAdapter<JYLISTModel> {

    Context context = null;

    List<JYLISTModel> datas;

    public JYLISTAdapter(Context context, List<JYLISTModel> datas) {
        super(context, datas);
        this.context = context;
        this.datas = datas;

    }

    @Override
    protected ViewHolderFactory<JYLISTModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_fjzl_dzbl_jyl;
    }

    /**
     * Holder reuse means init may run many times on one instance, each time overwriting item and
     * index.
     */
    class ViewHolder extends ViewHolderFactoryAdapter<JYLISTModel> {
        TextView assay_name;
        LinearLayout casecase;
        JYLISTModel item;
        int index;

        public ViewHolder(View view) {
            assay_name = (TextView) view.findViewById(R.id.assay_name);
            casecase = (LinearLayout) view.findViewById(R.id.casecase);
        }

        @Override
        public void init(JYLISTModel t, int index, FactoryAdapter<JYLISTModel> adapter) {
            item = t;
            this.index = index;
            // Only the name is shown in the row; details and assay_no reach the user only through
            // the detail screen opened on tap.
            assay_name.setText(item.assay_name);
            casecase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, JYXQActivity.class);
                    // Each extra is keyed by the same name as the model field it copies.
                    intent.putExtra("details", item.details);
                    intent.putExtra("assay_no", item.assay_no);
                    intent.putExtra("assay_name", item.assay_name);
                    context.startActivity(intent);
                }
            });
        }
    }
}
