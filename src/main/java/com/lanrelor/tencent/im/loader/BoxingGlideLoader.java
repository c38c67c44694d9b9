/*
 * Loads local files for the Boxing picker with Glide. Thumbnails are centre-cropped to the given
 * size. Full images are loaded as bitmaps and report success or failure to an optional callback.
 */
package com.lanrelor.tencent.im.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingCallback;
import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Boxing 用 Glide 加载图片
 */
public class BoxingGlideLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        // override sets the decode size to the cell size.
        Glide.with(img.getContext()).load(new File(absPath)).centerCrop().override(width, height).into(img);
    }

    @Override
    public void displayRaw(ImageView img, String absPath, int width, int height, final IBoxingCallback callback) {
        // asBitmap decodes a still bitmap at the given size, and the listener reports the outcome.
        Glide.with(img.getContext()).load(new File(absPath)).asBitmap().override(width, height)
                .listener(new RequestListener<File, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<Bitmap> target, boolean isFirstResource) {
                        // The callback may be null, so it is checked before use.
                        if (callback != null) {
                            callback.onFail(e);
                        }
                        // Returning false lets Glide go on with its own handling, such as showing
                        // an error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, File model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // Returning false lets Glide still set the bitmap on the view.
                        return false;
                    }
                }).into(img);
    }
}
