/*
 * Reads an asset, or a file at a path, fully into a UTF-8 string, returning null on any
 * IOException, including a missing file.
 */
package tesla.ucmed.com.teslaui.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a bundle as text; null when it cannot be read.
 */
public class FileUtil {
    public static String loadAsset(String path, Context context) {
        try {
            return read(context.getAssets().open(path));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * context is not used here; path is taken as a file-system path.
     */
    public static String loadFile(String path, Context context) {
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded once at the end, so a multi-byte character cut between buffer reads stays
            // whole.
            return out.toString("UTF-8");
        } finally {
            // Closes the stream whether or not the reading failed.
            in.close();
        }
    }
}
