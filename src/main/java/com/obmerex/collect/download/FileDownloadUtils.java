/*
 * Downloads one URL to a file on a background thread and reports progress, completion, failure or
 * cancellation through a Handler. The Handler passes these to a DownloadView and an optional
 * DownloadListener. Callers get an instance from getInstance and call setData to fix the URL, file
 * name and directory; this also creates a default dialog view. They may then replace the view or
 * add a listener before calling start. start launches DownloadThread, which runs
 * downloadUpdataFile to stream the response to disk and post message codes that mHandler turns
 * into view and listener calls. isRunning and isCancel are shared between the calling thread and
 * the download thread.
 */
package com.obmerex.collect.download;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obmerex.collect.R;
import com.obmerex.collect.download.inter.DownloadListener;
import com.obmerex.collect.download.inter.DownloadView;
import com.obmerex.collect.download.view.DefaultDownloadDialog;
import com.obmerex.collect.utils.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloadUtils {

    public static final  String  TAG                = FileDownloadUtils.class.getSimpleName();
    /**
     * Equals 20480 bytes. Progress is posted only after more than this many bytes have been
     * written since the last post.
     */
    public static final  int     UPDATA_NUMBER_SIZE = 20 * 1024;                             // 进度通知间隔字节数
    /**
     * Subdirectory under external storage used by getDownloadDir. The four-argument setData
     * replaces it when given a non-null directory.
     */
    public        String  downloadFilePath = "downAppStoreDir";
    private       String  url;
    private       String  fileName;
    private       File    downloadFile;
    private       DownloadView downloadView;
    private       DownloadListener listener;

    public static final String DEFAULT_DOWNLOAD_DIR = "downAppStoreDir";


    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the instance. getInstance therefore has to run on a thread with a looper,
     * and the download thread reaches the views only through this handler.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATA_SIZE:

                    // arg1 is the Content-Length and arg2 the bytes written so far; for example,
                    // 1,000,000 and 250,000 give 25.0. A total of zero never arrives, because
                    // progress is posted only for a positive total.
                    double totalSize = msg.arg1;// 文件总大小
                    double updateTotalSize = msg.arg2;// 下载了文件大小
                    // 等于上面两个相除*100 就是当前下载的百分比
                    float currentProcess = Math.abs((float) ((updateTotalSize * 100) / totalSize));

                    downloadView.setCurrentDown(currentProcess);

                    if (listener != null) {
                        listener.updataDownload(currentProcess);
                    }
                    break;
                case DOWN_LOAD_COMPLETE:
                    // After completion, error or cancel the view reference is cleared. The next
                    // setData then builds a fresh default dialog unless setDownloadView supplies
                    // one.
                    downloadView.downSuccess(downloadFile);

                    if (listener != null)
                        listener.endDownload(downloadFile.getAbsolutePath());

                    downloadView = null;
                    break;
                case DOWN_LOAD_ERROR:
                    downloadView.downFail();

                    if (listener != null)
                        listener.failDownload();

                    downloadView = null;
                    break;
                // The view gets no callback on cancel. Only the listener is told, and the partial
                // file is deleted here on the handler thread.
                case DOWN_LOAD_CANCEL:
                    if (listener != null)
                        listener.cancelDownload();

                    if (downloadFile.exists())
                        downloadFile.delete();
                    downloadView = null;
                    break;

            }
        }
    };

    /**
     * Holds the most recent instance; getInstance overwrites it on every call.
     */
    static FileDownloadUtils fileUtils;
    Activity activity;
    /**
     * Set in start before the thread runs and cleared when downloadUpdataFile finishes or throws.
     * While it is true, start refuses a second download on this instance.
     */
    boolean isRunning; //判断是否正在下载

    private static final int UPDATA_SIZE         = 1;  // 更新进度大小
    private static final int DOWN_LOAD_ERROR     = 2;  // 下载出错
    private static final int DOWN_LOAD_COMPLETE  = 3;  // 下载完成
    private static final int DOWN_LOAD_CANCEL    = 4;  // 下载被取消


    private FileDownloadUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取工具类
     */
    public static FileDownloadUtils getInstance(Activity activity) {
        // Each call builds a new instance, so isRunning, isCancel and the view are per instance
        // and not shared across calls.
        fileUtils = new FileDownloadUtils(activity);
        return fileUtils;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }


    /**
     * 获取下载目录
     */
    private File getDownloadDir() {
        return getDownLoadDirFile(downloadFilePath);
    }

    public static File getDefaultDownloadDir() {
        return getDownLoadDirFile(DEFAULT_DOWNLOAD_DIR);
    }

    public static File getDownLoadDirFile(String fatherDir) {
        // Uses fatherDir under external storage when that storage is mounted. Otherwise it falls
        // back to the system download cache directory and ignores fatherDir. A missing directory
        // is created.
        File downloadDir = Environment.
                getExternalStorageState().
                equals(Environment.MEDIA_MOUNTED) ? new File(Environment.getExternalStorageDirectory(), fatherDir)
                : Environment.getDownloadCacheDirectory();
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }


    /**
     * 设置 下载地址 名字 进度条样式等
     */
    public FileDownloadUtils setData(String downloadUrl, String fileName) {
        this.url = downloadUrl;
        this.fileName = fileName;

        // The target file is resolved now from the current directory. A default dialog is created
        // only when no view is present, so one set earlier by setDownloadView is kept.
        downloadFile = new File(getDownloadDir(), fileName);
        if (downloadView == null) {
            downloadView = new DefaultDownloadDialog(activity, this);
        }
        return this;
    }

    /**
     * Like the two-argument form, but a non-null fileDir replaces downloadFilePath for this and
     * later calls. A newly created default dialog uses the given activity rather than the one from
     * getInstance.
     */
    public FileDownloadUtils setData(Activity activity, String downloadUrl, String fileName, String fileDir) {
        this.url = downloadUrl;
        this.fileName = fileName;

        if (fileDir != null)
            downloadFilePath = fileDir;

        downloadFile = new File(getDownloadDir(), fileName);
        if (downloadView == null) {
            downloadView = new DefaultDownloadDialog(activity, this);
        }
        return this;
    }


    /**
     * 可以自定义下载总进度UI
     */
    public FileDownloadUtils setDownloadView(DownloadView downloadView) {
        this.downloadView = downloadView;
        return this;
    }



    /**
     * Builds an UPDATA_SIZE message carrying total bytes in arg1 and bytes written in arg2.
     */
    private void seedMessage(Handler handler, int totalSize, int nowSize) {
        Message msg = handler.obtainMessage();
        msg.what = UPDATA_SIZE;
        msg.arg1 = totalSize;
        msg.arg2 = nowSize;
        handler.sendMessage(msg);
    }

    public void start() {

        // setData has to be called first, otherwise this throws instead of starting.
        if (url == null || fileName == null)
            throw new IllegalArgumentException("download url or file name can't be null");


        // On API 23+ without storage write permission, only a toast is shown; the permission is
        // not requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toaster.show(activity, R.string.permission_write_external_storage);
            return;
        }

        if (isRunning) {
            Toast.makeText(activity, "正在下载，请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }

        // Set before the thread starts, so a quick failure's reset in its finally block stands.
        isRunning = true;
        isCancel = false;
        downloadThread = new DownloadThread();
        downloadThread.start();
    }

    DownloadThread downloadThread;

    /**
     * 是否正在执行
     */
    public boolean isRunning() {
        return isRunning;
    }


    /**
     * Volatile because the calling thread sets it while the download thread polls it between
     * chunks.
     */
    volatile boolean isCancel;

    public void cancel() {
        // Only sets the flag. The download thread notices it after its next read and posts the
        // cancel message.
        isCancel = true;
    }


    public void downloadUpdataFile(String downloadUrl, File file) throws Exception {
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;

        if (downloadUrl == null || file == null)
            throw new IllegalArgumentException("activity or downloadUrl or file can't be null");

        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url
                    .openConnection();
            httpConnection.setConnectTimeout(20 * 1000);
            httpConnection.setReadTimeout(20 * 1000);


            // Any status other than 200 throws and is caught below, which posts DOWN_LOAD_ERROR.
            if (httpConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new Exception(
                        "下载失败");

            // The server's Content-Length, or -1 when absent; -1 turns off the progress posts
            // below.
            int updateTotalSize = httpConnection.getContentLength();

            // An existing file whose length equals Content-Length counts as already downloaded, so
            // completion is posted without reading the body. Any other existing file is deleted
            // and fetched again. With a length of -1, no existing file can match.
            if (file.exists()) {
                if (updateTotalSize == file.length()) {
                    // 下载完成
                    mHandler.sendEmptyMessage(DOWN_LOAD_COMPLETE);
                    return;
                } else {
                    file.delete();
                }
            }
            file.createNewFile();
            is = httpConnection.getInputStream();

            // false opens the file in overwrite mode, starting from byte zero.
            fos = new FileOutputStream(file, false);

            byte buffer[] = new byte[4096];
            int readsize = 0;
            int currentSize = 0;
            int notifySize = 0;

            while ((readsize = is.read(buffer)) > 0) {
                // Checked after each read but before the write, so the chunk just read is dropped.
                // The handler then deletes the partial file.
                if (isCancel) {
                    mHandler.sendEmptyMessage(DOWN_LOAD_CANCEL);
                    break;
                }
                fos.write(buffer, 0, readsize);
                currentSize += readsize;
                notifySize += readsize;

                // 每下载超过20KB,更新一次进度条
                if (notifySize > UPDATA_NUMBER_SIZE && updateTotalSize > 0) {
                    notifySize = 0;
                    seedMessage(mHandler, updateTotalSize, currentSize);
                }
            }

            // Completion is posted only when the loop ended without a cancel.
            if (isCancel == false) {
                mHandler.sendEmptyMessage(DOWN_LOAD_COMPLETE);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(DOWN_LOAD_ERROR);
            isRunning = false;

        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(DOWN_LOAD_ERROR);
            isRunning = false;

        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(DOWN_LOAD_ERROR);
            isRunning = false;
        } finally {
            // Runs on every path, including the early return for an already complete file, and
            // clears isRunning at its end. If a close throws, the exception reaches
            // DownloadThread, whose catch clears the flag as well.
            if (httpConnection != null)
                httpConnection.disconnect();
            if (is != null)
                is.close();
            if (fos != null)
                fos.close();

            isRunning = false;
        }
    }

    /**
     * Reads url and downloadFile when it runs, so a setData call made after start but before the
     * thread reaches them changes the target. Exceptions are only logged, and isRunning is
     * cleared.
     */
    final class DownloadThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                downloadUpdataFile(url, downloadFile);
            } catch (Exception e) {
                e.printStackTrace();
                isRunning = false;
            }
        }
    }


}
