/*
 * Shows TUXIANGSlideModel rows as a thumbnail with an apply time, and opens RPSlideWebActivity
 * with the slide address on tap. The overrides give FactoryAdapter the row layout and a ViewHolder
 * factory. Each holder finds the image, the time text and the container once, and init rebinds
 * them to the model at that position.
 */
package zj.health.remote.emr.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import zj.health.remote.R;
import zj.health.remote.base.FactoryAdapter;
import zj.health.remote.emr.Model.TUXIANGSlideModel;
import zj.health.remote.pathology.RPSlideWebActivity;

public class YXLISTAdapter extends FactoryAdapter<TUXIANGSlideModel> {

    Context context = null;

    List<TUXIANGSlideModel> datas;


    public YXLISTAdapter(Context context, List<TUXIANGSlideModel> datas) {
        super(context, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_fjzl_dzbl_yxl;
    }

    @Override
    protected ViewHolderFactory<TUXIANGSlideModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder extends ViewHolderFactoryAdapter<TUXIANGSlideModel> {
        ImageView image;
        /**
         * Despite its name this field is bound to R.id.time and shows apply_time.
         */
        TextView data_update_time;
        LinearLayout casecase;
        TUXIANGSlideModel item;
        int index;

        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image);
            data_update_time = (TextView) view.findViewById(R.id.time);
            casecase = (LinearLayout) view.findViewById(R.id.casecase);
        }

        @Override
        public void init(TUXIANGSlideModel t, int index, FactoryAdapter<TUXIANGSlideModel> adapter) {
            item = t;
            this.index = index;
            // Glide loads thumbnail_url into the reused ImageView, center-cropping it to the
            // view's bounds; binding again replaces any earlier request aimed at this view.
            Glide.with(context).load(item.thumbnail_url)
                    .centerCrop()
                    .into(image);
            data_update_time.setText(item.apply_time);
            casecase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, RPSlideWebActivity.class);
                    // Only slide_url is passed, so the web activity gets nothing else about the
                    // slide.
                    intent.putExtra("slide_url", item.slide_url);
                    context.startActivity(intent);
                }
            });

        }
    }
}
