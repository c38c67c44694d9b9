/*
 * Downloads an APK on a background thread and reports progress, failure and completion through a
 * Handler that updates a DownloadView and, on success, opens the package installer. Callers pass a
 * context and view to the constructor, call setDownloadData, then startDownAction, which builds
 * the target file and starts DownloadThread. The thread normally runs downloadUpdataFile, which
 * streams the HTTP body into the file, posts UPDATA_SIZE after each stretch of more than 20 KB,
 * then DOWN_LOAD_COMPLETE; any exception becomes DOWN_LOAD_ERROR. After a final message, onDestroy
 * drops queued messages.
 */
package com.lanbevo.waplink.updata.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanbevo.waplink.http.HttpRequest;
import com.lanbevo.waplink.updata.UpdataConstant;
import com.lanbevo.waplink.updata.presenter.DownloadView;
import com.lanbevo.waplink.utils.InterHosLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateService{
    /**
     * Progress threshold of 20480 bytes: with 4096-byte reads, five reads make exactly 20480,
     * which is not over it, so the first report follows the sixth read at 24576.
     */
    public static final int UPDATA_NUMBER_SIZE = 20 * 1024;
    private static final int UPDATA_SIZE = 1;
    private static final int DOWN_LOAD_ERROR = 2;
    private static final int DOWN_LOAD_COMPLETE = 3;
    private boolean running = false;
    String url;
    String version;
    String appName;
    private File apkFile;
    private boolean isChange = false;
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs
     * this service, and handleMessage runs there rather than on the download thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATA_SIZE:
                    // arg1 is the total and arg2 the bytes so far; working in double keeps the
                    // fraction and avoids int overflow of 100 times the count past about 21 MB,
                    // e.g. 24576 of 1,000,000 bytes gives 2.4576. Math.abs keeps the result
                    // non-negative even if the total is negative.
                    double totalSize = msg.arg1;
                    double updateTotalSize = msg.arg2;
                    final float currentProcess = Math.abs((float)(100*updateTotalSize/totalSize));
                    InterHosLogUtils.updataLog("handleMessage UPDATA_SIZE : totalSize = "+totalSize
                            +" , updateSize = "+updateTotalSize +" , "+currentProcess);
                    downloadView.setCurrentDown(currentProcess);
                    break;
                case DOWN_LOAD_ERROR:
                    InterHosLogUtils.updataLog("handleMessage DOWN_LOAD_ERROR");
                    // The view shows the error, a short toast appears, and any queued messages are
                    // dropped.
                    downloadView.downFail();
                    Toast.makeText(context , "下载失败，请稍后重试" , Toast.LENGTH_SHORT).show();
                    onDestroy();
                    break;
                case DOWN_LOAD_COMPLETE:
                    InterHosLogUtils.updataLog("handleMessage DOWN_LOAD_COMPLETE");
                    // The view gets the file first, then an ACTION_VIEW intent with the APK MIME
                    // type hands it to the installer; FLAG_ACTIVITY_NEW_TASK is needed when the
                    // context is not an Activity.
                    downloadView.downSuccess(apkFile);
                    Uri uri = Uri.fromFile(apkFile);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    context.startActivity(installIntent);
                    onDestroy();
                    break;
            }
        }

    };

    Context context;
    DownloadView downloadView;
    public UpdateService(Context context , DownloadView downloadView){
        super();
        this.context = context;
        this.downloadView = downloadView;
    }
    public UpdateService setDownloadData(String url , String version , String appname){
        this.url = url;
        this.version = version;
        this.appName = appname;
        return  this;
    }

    public void startDownAction(){
        InterHosLogUtils.updataLog("updata onStartCommand start");
        running = true;

        InterHosLogUtils.updataLog("onStartCommand params : url = " + url + " , version = "
                + version + " , appName = " + appName);
        // A non-empty appName replaces the shared name in UpdataConstant that getloadFile reads,
        // so this must run before the file is built below.
        if(!TextUtils.isEmpty(appName)){
            UpdataConstant.setAppname(appName);
            isChange = true;
        }
        // getloadFile sets apkFile on this thread before start, so the handler already has it when
        // DOWN_LOAD_COMPLETE arrives.
        new DownloadThread(mHandler,getloadFile(), url).start();
    }

    /**
     * Removes only messages still queued; it does not stop a running DownloadThread, so a message
     * sent afterwards is still delivered.
     */
    public void onDestroy() {
        mHandler.removeMessages(DOWN_LOAD_COMPLETE);
        mHandler.removeMessages(DOWN_LOAD_ERROR);
        mHandler.removeMessages(UPDATA_SIZE);
    }


    /**
     * Uses a folder named by UpdataConstant.getStoreDir under external storage when it is mounted,
     * otherwise the system download cache directory, and creates it if absent.
     */
    private File getDownloadDir() {
        File dir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory(), UpdataConstant.getStoreDir());
        } else {
            dir = Environment.getDownloadCacheDirectory();
        }

        if(!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }

    private File getloadFile() {
            // Name is the current shared app name, then version, then .apk, e.g. app and 1.2 give
            // app1.2.apk; a null version is concatenated as the text null.
            apkFile = new File(getDownloadDir(),UpdataConstant.getAppname()+version+".apk");
            InterHosLogUtils.updataLog("getloadFile : " + apkFile.getAbsolutePath());
        return apkFile;
    }

    private static void seedMessage(Handler handler,int totalSize , int nowSize){
        Message msg = handler.obtainMessage();
        msg.what = UPDATA_SIZE;
        msg.arg1 = totalSize;
        msg.arg2 = nowSize;
        handler.sendMessage(msg);
    }
    /**
     * 下载更新文件
     *
     * @throws Exception
     */
    public static void downloadUpdataFile(String downloadUrl, File file, Handler handler)
            throws Exception {
        int totalSize = 0;// 文件总大小
        int downloadCount = 0;// 已经下载好的大小
        int notifySize = 0;// 上次通知进度后新下载的大小
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        HttpURLConnection httpConnection = null;
        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            // Both limits are 20 seconds; a timeout surfaces as an IOException and so as the
            // generic failure below.
            httpConnection.setConnectTimeout(20000);
            httpConnection.setReadTimeout(20000);
            int responseCode = httpConnection.getResponseCode();
            // Any status other than 200 fails, including 206; this exception is not of a caught
            // type, so it propagates directly.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new Exception("下载失败");
            }

            // -1 when the server sends no length.
            totalSize = httpConnection.getContentLength();
            // A file whose length equals the server's is treated as already downloaded and
            // completes without reading the body; a 3,000,000-byte leftover against a
            // 5,000,000-byte total is deleted and fetched again from the start.
            if (file.exists()) {
                if (totalSize == file.length()) {
                    // 下载完成
                    handler.sendEmptyMessage(DOWN_LOAD_COMPLETE);
                    return;
                } else {
                    file.delete();
                }
            }
            file.createNewFile();

            inputStream = httpConnection.getInputStream();
            fileOutputStream = new FileOutputStream(file, false);

            byte[] buffer = new byte[4096];
            int readsize = 0;
            // read returns -1 at end of stream, ending the loop; bytes are counted as they are
            // written.
            while ((readsize = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, readsize);
                downloadCount += readsize;// 时时获取下载到的大小
                notifySize += readsize;
                // 每下载超过 UPDATA_NUMBER_SIZE 字节通知一次进度
                if (notifySize > UPDATA_NUMBER_SIZE) {
                    seedMessage(handler, totalSize, downloadCount);
                    // Resetting to zero drops the overshoot, so each report needs more than
                    // another 20480 new bytes.
                    notifySize = 0;
                }
            }
            handler.sendEmptyMessage(DOWN_LOAD_COMPLETE);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new Exception("下载失败");
        } catch (IOException e) {
            e.printStackTrace();
            throw new Exception("下载失败");
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }

        }
    }

    final class DownloadThread extends Thread {
        private Handler handler;
        private File file;
        private String url;

        public DownloadThread(Handler handler , File file, String url) {
            this.handler = handler;
            this.file = file;
            this.url = url;
        }

        @Override
        public void run() {
            super.run();
            // With a handler, the download goes through downloadUpdataFile and any exception
            // becomes a DOWN_LOAD_ERROR message.
            if(handler != null){
                try {
                    downloadUpdataFile(url,file , handler);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(DOWN_LOAD_ERROR);
                }
            }else {
                HttpRequest request = HttpRequest.get(url);
                request.connectTimeout(20000);
                request.readTimeout(20000);
                if (request.ok()) {
                    int totalFileSize =  request.body().length();
                    InterHosLogUtils.updataLog("DownloadThread totalFileSize : "+totalFileSize);
                    try {
                        if(file.exists()){

                            if(totalFileSize == file.length()){
                                // 下载完成
                                handler.sendEmptyMessage(DOWN_LOAD_COMPLETE);
                                return;
                            }else {
                                file.delete();
                            }
                        }
                        file.createNewFile();
                        request.receive(file);
                        InterHosLogUtils.updataLog("DownloadThread currentfileLength : "+file.length() );
                        seedMessage(handler , totalFileSize ,(int)file.length());
                    } catch (HttpRequest.HttpRequestException e) {
                        e.printStackTrace();
                        InterHosLogUtils.updataLog("1");
                        mHandler.sendEmptyMessage(DOWN_LOAD_ERROR);
                    } catch (IOException e) {
                        InterHosLogUtils.updataLog("2");
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(DOWN_LOAD_ERROR);
                    }catch (Exception e) {
                        InterHosLogUtils.updataLog("3");
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(DOWN_LOAD_ERROR);
                    }
                }
                InterHosLogUtils.updataLog("DownloadThread success ");
                handler.sendEmptyMessage(DOWN_LOAD_COMPLETE);
            }

        }
    }
}
