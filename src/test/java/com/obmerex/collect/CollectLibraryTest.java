/*
 * Robolectric tests of the collect library's screens and helpers: barcode scanning, the PDF
 * viewer's page counter and result, file download with progress, cancel and restart, the loading
 * dialog, handing a forced update to the installer, and the share dialog. A local HttpServer
 * serves a 100 KiB body in two halves and pauses between them on the release latch, so a test can
 * catch a download mid-file. The download helper points FileDownloadUtils at that server and pumps
 * the main looper until an expected listener event shows up in the shared events list.
 */
package com.obmerex.collect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanbevo.waplink.activity.WapLinkMainActivityTest;
import com.lanrelor.umeng.share.Listener.ShareListener;
import com.lanrelor.umeng.share.UmengConfig;
import com.lanrelor.umeng.share.widget.ShareDialog;
import com.obmerex.collect.activitys.PDFClientActivity;
import com.obmerex.collect.activitys.zxing.BarCodeActivity;
import com.obmerex.collect.download.FileDownloadUtils;
import com.obmerex.collect.download.inter.DownloadListener;
import com.obmerex.collect.download.view.DefaultDownloadDialog;
import com.obmerex.collect.download.view.ElsDownloadView;
import com.obmerex.collect.updata.dialog.UpdataDownloadDilaog;
import com.obmerex.collect.widget.LoadingDialog;
import com.sun.net.httpserver.HttpServer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectLibraryTest {
    /**
     * Created fresh for each test on an ephemeral port and stopped in stop().
     */
    HttpServer server;
    /**
     * 102400 zero bytes, compared byte for byte with the saved file.
     */
    byte[] file = new byte[100 * 1024];
    /**
     * With a count of zero, await returns at once and the whole body is sent without a pause. A
     * test swaps in a latch of count 1 to hold back the second half.
     */
    CountDownLatch release = new CountDownLatch(0);
    List<String> events = new ArrayList<>();
    Activity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The declared length is the full 102400 bytes, so a response stopped after the first
            // 51200 is short of what the header promised.
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file, 0, 50 * 1024);
                out.flush();
                // Waits at most 5 seconds and then sends the rest anyway. Write errors from a
                // connection closed by a cancel are swallowed.
                release.await(5, TimeUnit.SECONDS);
                out.write(file, 50 * 1024, file.length - 50 * 1024);
            } catch (InterruptedException | java.io.IOException ignored) {
            }
        });
        server.start();
        // Write permission and mounted external storage let the default download directory be
        // written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Starts a download of name and lets the main looper run until the listener heard last. */
    FileDownloadUtils download(FileDownloadUtils utils, String name, String last) throws InterruptedException {
        // The handler ignores the path, so every name gets the same body; name also becomes the
        // saved file name.
        utils.setData("http://127.0.0.1:" + server.getAddress().getPort() + "/" + name, name).setDownloadListener(new DownloadListener() {
            public void updataDownload(float progress) { events.add("progress"); }
            public void endDownload(String path) { events.add("end " + new File(path).getName()); }
            public void failDownload() { events.add("fail"); }
            public void cancelDownload() { events.add("cancel"); }
        });
        utils.start();
        // Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each round so
        // posted callbacks run. On timeout it returns quietly and leaves the caller's asserts to
        // fail.
        for (int i = 0; i < 500 && !events.contains(last); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return utils;
    }

    @Test
    public void scannedCodeComesBackAndTorchToggles() throws Exception {
        BarCodeActivity scanner = Robolectric.buildActivity(BarCodeActivity.class).setup().get();
        Button torch = scanner.findViewById(R.id.button_flash);
        // One click switches the flash button's label to light_close.
        torch.performClick();
        assertEquals(scanner.getString(R.string.light_close), torch.getText().toString());
        ((BarCodeScannerFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.scanner_fragment_capture))
                .onPreviewFrame(WapLinkMainActivityTest.qrFrame("HOS-42"), 200, 200);
        // A decoded preview frame finishes the scanner with result code 200 and the text in the
        // barcode extra.
        assertTrue(scanner.isFinishing());
        assertEquals(200, shadowOf(scanner).getResultCode());
        assertEquals("HOS-42", shadowOf(scanner).getResultIntent().getStringExtra("barcode"));
    }

    @Test
    public void pageCounterFollowsPagesAndResultTellsLastPageSeen() throws Exception {
        File pdf = File.createTempFile("three", ".pdf");
        // A minimal PDF written as raw text: a Pages object with Count 3 and three Page objects.
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj<</Type /Pages /Count 3>>endobj\n"
                + "2 0 obj<</Type /Page>>endobj\n3 0 obj<</Type/Page>>endobj\n4 0 obj<</Type /Page>>endobj\n").getBytes());
        PDFClientActivity viewer = Robolectric.buildActivity(PDFClientActivity.class, new Intent().putExtra("pdf_file_path", pdf.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView page = viewer.findViewById(R.id.pdf_page_num);
        SeekBar bar = viewer.findViewById(R.id.pdf_play_progress);
        // Page 1 of 3 gives the label "1/3" and progress 33, one third of 100 with the remainder
        // dropped.
        assertEquals("1/3 33", page.getText() + " " + bar.getProgress());
        // A user move to progress 100 lands on the last page.
        viewer.onProgressChanged(bar, 100, true);
        assertEquals("3/3", page.getText().toString());
        viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(200, shadowOf(viewer).getResultCode());
        // The extra is read with a default of 0, so a result without it fails the check.
        assertEquals(1, shadowOf(viewer).getResultIntent().getIntExtra("pdf_read_result", 0));
    }

    @Test
    public void fileIsSavedWithProgressAndCancelStopsIt() throws Exception {
        // The latch still has count 0, so this download runs to completion; the first event heard
        // must be progress.
        download(FileDownloadUtils.getInstance(activity), "a.pdf", "end a.pdf");
        assertEquals("progress", events.get(0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DefaultDownloadDialog);
        assertArrayEquals(file, Files.readAllBytes(new File(FileDownloadUtils.getDefaultDownloadDir(), "a.pdf").toPath()));

        // The new latch stops the server after the first half, so once progress is heard the
        // second download is stalled mid-file.
        release = new CountDownLatch(1);
        events.clear();
        FileDownloadUtils utils = download(FileDownloadUtils.getInstance(activity), "b.pdf", "progress");
        DefaultDownloadDialog dialog = (DefaultDownloadDialog) ShadowDialog.getLatestDialog();
        // The elastic view already shows the progress from the first 51200 bytes.
        assertTrue(((ElsDownloadView) dialog.findViewById(R.id.elastic_download_view)).getProgress() > 0);
        dialog.findViewById(R.id.download_cancel).performClick();
        // The server is released only after the cancel. Even then the listener must report cancel
        // and not end, and no partial b.pdf may be left.
        release.countDown();
        for (int i = 0; i < 500 && !events.contains("cancel"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.contains("cancel") && !events.contains("end b.pdf"));
        assertFalse(dialog.isShowing() || new File(FileDownloadUtils.getDefaultDownloadDir(), "b.pdf").exists());
        // the same instance started again after a cancel downloads the whole file
        for (int i = 0; i < 500 && utils.isRunning(); i++) Thread.sleep(10);
        // The latch is now at zero, so the restarted download must write all 102400 bytes, not
        // resume from the cancelled half.
        download(utils, "b.pdf", "end b.pdf");
        assertArrayEquals(file, Files.readAllBytes(new File(FileDownloadUtils.getDefaultDownloadDir(), "b.pdf").toPath()));
    }

    @Test
    public void loadingDialogNeverShownCanBeDismissed() {
        // Passes as long as dismissing a dialog that was never shown does not throw.
        new LoadingDialog(activity).dismiss();
    }

    @Test
    public void forcedUpdateDialogHandsTheFileToTheInstaller() throws Exception {
        FileDownloadUtils utils = FileDownloadUtils.getInstance(activity);
        // With setMust(true), a finished download must start the installer with the
        // package-archive type and finish the activity.
        utils.setDownloadView(new UpdataDownloadDilaog(activity, utils).setMust(true));
        download(utils, "app.apk", "end app.apk");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("app.apk", install.getData().getLastPathSegment());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharePlatformsWithKeysShowAndATapAsksTheShareService() {
        // Only the first id and key pair is non-empty, which leaves share_2 visible and share_3
        // gone.
        UmengConfig.setAppIdAndKey("qq-id", "qq-key", "", "");
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setShareContent("远程医疗", "问诊记录", "https://hos.example/fx.html", android.R.drawable.ic_menu_share);
        dialog.setShareListener(new ShareListener() {
            public void onShareStart() { events.add("start"); }
            public void onShareFinish(SHARE_MEDIA platform, int eCode, SocializeEntity entity) { events.add(platform + " " + eCode); }
        });
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(com.lanrelor.umeng.share.R.id.share_2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(com.lanrelor.umeng.share.R.id.share_3).getVisibility());
        dialog.findViewById(com.lanrelor.umeng.share.R.id.share_2).performClick();
        // A tap reports start and then QZONE with the code the share service returned, and the
        // dialog closes.
        assertEquals("[start, QZONE 40000]", events.toString());
        assertFalse(dialog.isShowing());
    }
}
