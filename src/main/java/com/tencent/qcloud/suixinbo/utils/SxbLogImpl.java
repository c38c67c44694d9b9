/*
 * Appends timestamped log lines to sxb.log in the app's private files directory.
 */
package com.tencent.qcloud.suixinbo.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志文件（应用私有目录下 sxb.log）
 */
public class SxbLogImpl {
    private static File logFile;

    public static void init(Context context) {
        logFile = new File(context.getFilesDir(), "sxb.log");
    }

    /**
     * Synchronized so lines from different threads do not interleave; each call reopens the file
     * in append mode and writes one line as "time level/tag: message".
     */
    static synchronized void write(String level, String tag, String msg) {
        // Until init runs, lines are dropped silently.
        if (logFile == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
