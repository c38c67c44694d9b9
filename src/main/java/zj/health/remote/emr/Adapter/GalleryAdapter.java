/*
 * Shows each attachment as a row with its file name and a thumbnail loaded by Glide. Tapping the
 * row opens DZBLWebActivity with the file address under the "pacs_url" extra. The adapter keeps
 * the caller's list, so changes to it appear once the adapter is notified.
 */
package zj.health.remote.emr.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zj.health.remote.R;
import zj.health.remote.emr.DZBLWebActivity;
import zj.health.remote.emr.Model.FJ2LISTModel;

/**
 * Attachment thumbnails of a consultation in a horizontal row. Tapping one opens DZBLWebActivity
 * with the file's address.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    Context context;
    ArrayList<FJ2LISTModel> datas;

    public GalleryAdapter(Context context, ArrayList<FJ2LISTModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_fjzl_dzbl_fj, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is final so the click listener created below keeps this position's item.
        final FJ2LISTModel item = datas.get(position);
        holder.name.setText(item.file_name);
        // centerCrop fills the image view by cutting off the thumbnail's edges instead of leaving
        // empty bands.
        Glide.with(context).load(item.thumbnail_url).centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, DZBLWebActivity.class);
                // The web screen receives the full file address, not the thumbnail's.
                intent.putExtra("pacs_url", item.file_url);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
