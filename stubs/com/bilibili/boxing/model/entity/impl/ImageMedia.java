// Stand-in for the Boxing image picker: a picked or shot image; compresses for real.
package com.bilibili.boxing.model.entity.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.ExifInterface;
import android.provider.MediaStore;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.ImageCompressor;

import java.io.File;
import java.io.IOException;

public class ImageMedia extends BaseMedia {
    private String compressPath;

    public ImageMedia(File file) {
        this.path = file.getAbsolutePath();
    }

    /** The compressed file when it is there, else the original. */
    public String getThumbnailPath() {
        if (compressPath != null && new File(compressPath).isFile()) {
            return compressPath;
        }
        return path;
    }

    public boolean compress(ImageCompressor compressor) {
        File out = compressor.compress(new File(path));
        compressPath = out == null ? null : out.getAbsolutePath();
        return out != null;
    }

    /** Drops the location and device tags of the compressed copy (or the original). */
    public void removeExif() {
        try {
            ExifInterface exif = new ExifInterface(compressPath != null ? compressPath : path);
            String[] tags = {ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
                    ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
                    ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL};
            for (String tag : tags) {
                exif.setAttribute(tag, null);
            }
            exif.saveAttributes();
        } catch (IOException | RuntimeException e) {
            // not a JPEG with EXIF: nothing to remove
        }
    }

    public void saveMediaStore(ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            // no media store on this device
        }
    }
}
