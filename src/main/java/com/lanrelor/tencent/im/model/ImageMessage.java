/*
 * An image chat message. It either wraps an SDK message, takes a custom message model, or builds
 * an outgoing message from a local path. showImage loads the image with Glide and opens a
 * full-size viewer on click. getImageSrc picks the source for either kind.
 */
package com.lanrelor.tencent.im.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.lanrelor.tencent.im.IMContextControl;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.activity.common.ImageViewActivity;

import org.json.JSONObject;

/**
 * 图片消息
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    public ImageMessage(CustomerMessageModel message) {
        setCustomMessage(message);
    }

    /**
     * @param isOri 是否发送原图
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // Level 0 sends the original image; 1 is used otherwise.
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    /**
     * 显示图片，点击看大图
     */
    public void showImage(final Context context, ImageView imageView) {
        final String src = getImageSrc();
        Glide.with(context).load(src)
                .placeholder(R.drawable.bg_chat_photo_defult)
                .error(R.drawable.bg_chat_photo_defult)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets the same source string in the "fileurl" extra.
                context.startActivity(new Intent(context, ImageViewActivity.class).putExtra("fileurl", src));
            }
        });
    }

    /**
     * 本地路径或历史记录中的地址
     */
    private String getImageSrc() {
        if (!isCustomType()) {
            // Assumes element 0 is an image element; another type throws ClassCastException.
            return ((TIMImageElem) message.getElement(0)).getPath();
        }
        JSONObject first = customMessageModel.image_list == null ? null : customMessageModel.image_list.optJSONObject(0);
        // The first image_list entry's url wins, and that gives "" when it has no url. With no
        // list or no first object, media_uuid is used.
        return first != null ? first.optString("url") : customMessageModel.media_uuid;
    }

    @Override
    public String getSummary() {
        // The same summary string for every image message.
        return IMContextControl.getContext().getString(R.string.summary_image);
    }

    @Override
    public void save() {
    }
}
