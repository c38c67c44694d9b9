/*
 * Fills each row of the lab result layout from one JYXQLISTModel using FactoryAdapter's holder
 * scheme. The views are looked up once per row and rebound for every position.
 */
package zj.health.remote.emr.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import zj.health.remote.R;
import zj.health.remote.base.FactoryAdapter;
import zj.health.remote.emr.Model.JYXQLISTModel;

/**
 * Result rows of one lab report: item, result with unit, reference range.
 */
public class JYXQLISTAdapter extends FactoryAdapter<JYXQLISTModel> {

    public JYXQLISTAdapter(Context context, List<JYXQLISTModel> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_fjzl_dzbl_xq_jyl;
    }

    @Override
    protected ViewHolderFactory<JYXQLISTModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder extends ViewHolderFactoryAdapter<JYXQLISTModel> {
        TextView item_name;
        TextView result;
        TextView reference;

        /**
         * These lookups run once, when the row is inflated; FactoryAdapter then keeps this holder
         * in the row's tag.
         */
        public ViewHolder(View view) {
            item_name = (TextView) view.findViewById(R.id.item_name);
            result = (TextView) view.findViewById(R.id.result);
            reference = (TextView) view.findViewById(R.id.reference);
        }

        @Override
        public void init(JYXQLISTModel item, int index, FactoryAdapter<JYXQLISTModel> adapter) {
            item_name.setText(item.item_name);
            // The value and unit share one text separated by a space, so "5.2" with "mmol/L" shows
            // "5.2 mmol/L"; an empty unit leaves a trailing space.
            result.setText(item.result + " " + item.unit);
            reference.setText(item.reference);
        }
    }
}
