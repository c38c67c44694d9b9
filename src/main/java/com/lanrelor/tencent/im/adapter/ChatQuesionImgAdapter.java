/*
 * Adapter that shows each URL in the list as a square, centre-cropped image loaded by Glide.
 * Recycled ImageViews are reused, and the same placeholder drawable covers loading and failure.
 */
package com.lanrelor.tencent.im.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lanrelor.tencent.im.R;

import java.util.ArrayList;

/**
 * 咨询问题的图片
 */
public class ChatQuesionImgAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The caller's list is used directly, so changes appear after notifyDataSetChanged.
     */
    private ArrayList<String> urls;

    public ChatQuesionImgAdapter(Activity activity, ArrayList<String> urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public String getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its layout and only gets a new image load.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(activity);
            int size = activity.getResources().getDimensionPixelSize(R.dimen.chat_question_img_size);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The gap is an eighth of the size: an 80 px image gets a 10 px right margin.
            params.rightMargin = size / 8;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Loading into a recycled ImageView replaces its earlier Glide request, so a stale image
        // does not land in the wrong row.
        Glide.with(activity).load(urls.get(position))
                .placeholder(R.drawable.bg_chat_photo_defult)
                .error(R.drawable.bg_chat_photo_defult)
                .into(imageView);
        return imageView;
    }
}
