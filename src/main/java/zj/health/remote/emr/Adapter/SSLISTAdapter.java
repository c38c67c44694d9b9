/*
 * Lists SSLISTModel rows by operation name and opens SSXQActivity for the tapped row. The
 * overrides give FactoryAdapter the row layout and a ViewHolder factory. Each holder caches its
 * two views, and init rebinds the name and a fresh click listener to the current model.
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
import zj.health.remote.emr.Model.SSLISTModel;
import zj.health.remote.emr.SSXQActivity;

public class SSLISTAdapter extends FactoryAdapter<SSLISTModel> {

    Context context = null;

    List<SSLISTModel> datas;

    public SSLISTAdapter(Context context, List<SSLISTModel> datas) {
        super(context, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_fjzl_dzbl_ssl;
    }

    @Override
    protected ViewHolderFactory<SSLISTModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    /**
     * One instance per row view, kept across rebinding, so item always holds the most recently
     * bound model.
     */
    class ViewHolder extends ViewHolderFactoryAdapter<SSLISTModel> {
        TextView operation_name;
        LinearLayout casecase;
        SSLISTModel item;
        int index;

        public ViewHolder(View view) {
            operation_name = (TextView) view.findViewById(R.id.operation_name);
            casecase = (LinearLayout) view.findViewById(R.id.casecase);
        }

        @Override
        public void init(SSLISTModel t, int index, FactoryAdapter<SSLISTModel> adapter) {
            item = t;
            this.index = index;
            operation_name.setText(item.operation_name);
            // A new listener is set on every init, replacing the one left from the holder's
            // previous model.
            casecase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, SSXQActivity.class);
                    // Under the keys "time" and "url" the detail screen receives the operation
                    // name and the operation diagnosis respectively.
                    intent.putExtra("time", item.operation_name);
                    intent.putExtra("url", item.operation_diagnosis);
                    context.startActivity(intent);
                }
            });

        }
    }
}
