/*
 * Saves a remote image on a worker thread. It names the file from the URL, downloads it into the
 * configured image dir and asks the media scanner to index it. A toast posted to the main thread
 * reports success or failure.
 */
package com.lanbevo.waplink.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanbevo.waplink.R;
import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.http.HttpRequest;

import java.io.File;

public class BitmapUtils {

    /**
     * Downloads the image into the image dir, tells the gallery and toasts where it went.
     */
    public static void saveImage(final Context context, final String imageUrl) {
        // The application context is used for the broadcast and the toast after the thread
        // finishes.
        final Context app = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // Uri paths exclude the query, so ".../pics/b.png?x=1" gives "b.png".
                String name = Uri.parse(imageUrl).getLastPathSegment();
                if (name == null || name.isEmpty()) {
                    // A URL with no path segment falls back to a timestamp name with a .jpg
                    // extension.
                    name = System.currentTimeMillis() + ".jpg";
                }
                final File file = new File(AppWapLinkConfig.getImageDir(), name);
                boolean saved;
                try {
                    // The mkdirs result is not checked; a directory that cannot be made shows up
                    // as an exception from receive.
                    file.getParentFile().mkdirs();
                    HttpRequest request = HttpRequest.get(imageUrl).connectTimeout(20000).readTimeout(20000);
                    // receive returns the request itself, so the result rests on ok() and on no
                    // exception being thrown.
                    saved = request.ok() && request.receive(file) != null;
                } catch (HttpRequest.HttpRequestException e) {
                    saved = false;
                }
                if (saved) {
                    // The scan broadcast makes the gallery list the new file.
                    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } else {
                    // Removes any partial or empty file left by the failed download.
                    file.delete();
                }
                final boolean ok = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shown on the main thread through the handler; on success the message
                        // includes the absolute path.
                        Toast.makeText(app, ok ? app.getString(R.string.interhos_image_save_ok, file.getAbsolutePath())
                                : app.getString(R.string.interhos_image_save_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }
}
