/*
 * Shows one image in a zoomable PhotoView, taken from one of two sources passed in the launching
 * Intent. With no "fileurl" extra, the "filename" extra is resolved to a local cache path through
 * FileUtil. That file is decoded near display size and turned to match its EXIF orientation. With
 * a URL, Glide loads it instead and shows the same default drawable while loading and on error.
 */
package com.lanrelor.tencent.im.activity.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.utils.FileUtil;

import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

public class ImageViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image);
        initUI();
    }

    private void initUI() {
        String file=getIntent().getStringExtra("filename");
        String fileUrl=getIntent().getStringExtra("fileurl");

        PhotoView imageView = (PhotoView) findViewById(R.id.image);
        // The local path is used only when no URL was passed. If getImage returns null,
        // setImageBitmap(null) leaves the view empty.
        if (fileUrl == null){
            imageView.setImageBitmap(getImage(FileUtil.getCacheFilePath(file)));
        }else {
            Glide.with(this).load(fileUrl)
                    .placeholder(R.drawable.bg_chat_photo_defult)
                    .error(R.drawable.bg_chat_photo_defult)
                    .crossFade()
                    .into(imageView);
        }
    }

    /**
     * Decodes the file near screen size, then applies its EXIF rotation. Returns null if the file
     * cannot be decoded, and the unrotated bitmap if reading EXIF throws IOException.
     */
    private Bitmap getImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode returns no bitmap; it only fills outWidth and outHeight so the
        // sample size can be worked out before any pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 获取宽高
        int height = options.outHeight;
        int width = options.outWidth;

        int outWidth = 0;
        int outHeight = 0;
        // 宽比高大，则宽度设置为屏幕宽度

        if (width > height) {
            outWidth = getWindowManager().getDefaultDisplay().getWidth();
            outHeight = outWidth * height / width;
        } else {
            outHeight = getWindowManager().getDefaultDisplay().getHeight();
            outWidth = outHeight * width / height;
        }

        int inSampleSize = 1;
        // Continuing the example, halves are 2000x1500. The loop passes at 1 (2000>1080 and
        // 1500>810) and doubles to 2, then stops since 1000 is not above 1080. The image is
        // decoded at 2000x1500.
        if (height > outHeight || width > outWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > outHeight
                    && (halfWidth / inSampleSize) > outWidth) {
                inSampleSize *= 2;
            }
        }
        Bitmap bm = null;
        Bitmap bitmap = null;
        try {
            options.inSampleSize = inSampleSize;
            // Must be reset, or the second decode would also return no bitmap.
            options.inJustDecodeBounds = false;
            Matrix matrix = new Matrix();
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only 90, 180 and 270 add a rotation; any other orientation leaves the matrix as
            // identity.
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;

            }
            // createBitmap applies the matrix with filtering, so a 90 or 270 turn swaps width and
            // height. An identity matrix keeps the decoded size.
            bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            // Only the EXIF read can throw here, so the already decoded bitmap is shown without
            // rotation.
            bm = bitmap;
        }
        return bm;
    }
}
