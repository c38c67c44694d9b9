/*
 * Unzips archives one at a time on a single worker thread, and reports start, per-entry progress
 * and end to the listener through a main-looper handler. The password argument is never read. An
 * IOException from unzip is only logged, and the end callback follows whether or not unzip threw.
 */
package tesla.ucmed.com.teslapatch.zip;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzips an archive on a worker thread; the listener is called on the main thread.
 * Archives with a password are not supported (callers pass "").
 */
public class ArchiverManager {
    private static final String TAG = "ArchiverManager";
    private static ArchiverManager instance;
    /**
     * With a single thread, a second doUnArchiver call waits until the first archive is done.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ArchiverManager getInstance() {
        if (instance == null) {
            instance = new ArchiverManager();
        }
        return instance;
    }

    public void doUnArchiver(final String srcFile, final String unrarPath, final String password, final IArchiverListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Posted before unzip starts, and the handler runs posts in order, so start always
                // arrives before any progress and before end.
                post(new Runnable() {
                    public void run() {
                        listener.onStartArchiver();
                    }
                });
                try {
                    unzip(srcFile, unrarPath, listener);
                } catch (IOException e) {
                    Log.e(TAG, "unzip " + srcFile + " failed", e);
                }
                post(new Runnable() {
                    public void run() {
                        listener.onEndArchiver();
                    }
                });
            }
        });
    }

    private void unzip(String srcFile, String destDir, final IArchiverListener listener) throws IOException {
        File dest = new File(destDir);
        // The trailing separator makes the prefix check reject sibling directories, such as "out2"
        // when the destination is "out".
        String destPath = dest.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(srcFile)) {
            List<? extends ZipEntry> entries = Collections.list(zip.entries());
            int done = 0;
            for (ZipEntry entry : entries) {
                File out = new File(dest, entry.getName());
                // An entry whose resolved path falls outside the destination, such as "../x", is
                // skipped and is not counted in the progress.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry); FileOutputStream fos = new FileOutputStream(out)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            fos.write(buf, 0, n);
                        }
                    }
                }
                done++;
                // Integer percentages: with 3 entries progress goes 33, 66, 100 while add stays
                // 33. An empty archive never reaches this line, so there is no division by zero.
                final int progress = done * 100 / entries.size();
                final int add = 100 / entries.size();
                post(new Runnable() {
                    public void run() {
                        listener.onProgressArchiver(progress, add);
                    }
                });
            }
        }
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
