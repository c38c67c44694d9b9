// Stand-in for the Boxing image picker: shrinks an image to at most 1280 px and re-encodes it as
// JPEG into the app's cache.
package com.bilibili.boxing.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    private static final int MAX_SIDE = 1280;
    private final File outDir;

    public ImageCompressor(Context context) {
        outDir = new File(context.getCacheDir(), "boxing_compress");
    }

    /** The compressed file, or null when the image cannot be read or written. */
    public File compress(File src) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
        if (bitmap == null || (!outDir.isDirectory() && !outDir.mkdirs())) {
            return null;
        }
        File out = new File(outDir, "compress_" + src.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
