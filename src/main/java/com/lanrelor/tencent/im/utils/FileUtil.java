/*
 * Turns a picked file Uri into a filesystem path, and builds paths inside the app cache directory.
 */
package com.lanrelor.tencent.im.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanrelor.tencent.im.IMContextControl;

import java.io.File;

public class FileUtil {

    private FileUtil() {
    }

    /**
     * 选中文件的路径，取不到时为 null
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path, so no content query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other Uris are queried for the media DATA column; null from the query means no path.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Takes the first row only, and returns null for an empty result; the finally block
            // closes the cursor either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 应用缓存目录下的文件路径
     */
    public static String getCacheFilePath(String fileName) {
        // The same name always gives the same path, so writers to one name share one file.
        return new File(IMContextControl.getContext().getCacheDir(), fileName).getAbsolutePath();
    }
}
