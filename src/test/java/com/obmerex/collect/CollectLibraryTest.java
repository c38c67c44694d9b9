package com.obmerex.collect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obmerex.collect.activitys.PDFClientActivity;
import com.obmerex.collect.activitys.zxing.BarCodeActivity;
import com.obmerex.collect.download.FileDownloadUtils;
import com.obmerex.collect.download.inter.DownloadListener;
import com.obmerex.collect.download.view.DefaultDownloadDialog;
import com.obmerex.collect.download.view.ElsDownloadView;
import com.obmerex.collect.updata.dialog.UpdataDownloadDilaog;
import com.sun.net.httpserver.HttpServer;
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
import java.io.FileOutputStream;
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
    HttpServer server;
    byte[] file = new byte[100 * 1024];
    CountDownLatch release = new CountDownLatch(0);

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < file.length; i++) file[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file, 0, 50 * 1024);
                out.flush();
                release.await(5, TimeUnit.SECONDS);
                out.write(file, 50 * 1024, file.length - 50 * 1024);
            } catch (InterruptedException | java.io.IOException ignored) {
            }
        });
        server.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /** Main-looper idling until the download thread has reported, like a phone's UI thread. */
    static void waitFor(List<String> events, String last) throws InterruptedException {
        for (int i = 0; i < 500 && !events.contains(last); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static DownloadListener record(final List<String> events) {
        return new DownloadListener() {
            public void updataDownload(float progress) { events.add("progress"); }
            public void endDownload(String path) { events.add("end " + path); }
            public void failDownload() { events.add("fail"); }
            public void cancelDownload() { events.add("cancel"); }
        };
    }

    @Test
    public void scannedCodeComesBackAndTorchToggles() throws Exception {
        BarCodeActivity activity = Robolectric.buildActivity(BarCodeActivity.class).setup().get();
        Button torch = activity.findViewById(R.id.button_flash);
        torch.performClick();
        assertEquals(activity.getString(R.string.light_close), torch.getText().toString());
        torch.performClick();
        assertEquals(activity.getString(R.string.light_open), torch.getText().toString());

        BitMatrix qr = new QRCodeWriter().encode("HOS-42", BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[200 * 200];
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++) frame[y * 200 + x] = (byte) (qr.get(x, y) ? 0 : 255);
        BarCodeScannerFragment scanner = (BarCodeScannerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.scanner_fragment_capture);
        scanner.onPreviewFrame(frame, 200, 200);
        assertTrue(activity.isFinishing());
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("HOS-42", shadowOf(activity).getResultIntent().getStringExtra("barcode"));
    }

    @Test
    public void pageCounterFollowsPagesAndResultTellsLastPageSeen() throws Exception {
        File pdf = File.createTempFile("three", ".pdf");
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj<</Type /Pages /Count 3>>endobj\n"
                + "2 0 obj<</Type /Page>>endobj\n3 0 obj<</Type/Page>>endobj\n4 0 obj<</Type /Page>>endobj\n%%EOF").getBytes());
        Intent intent = new Intent().putExtra("pdf_file_path", pdf.getPath());
        PDFClientActivity activity = Robolectric.buildActivity(PDFClientActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView page = activity.findViewById(R.id.pdf_page_num);
        SeekBar bar = activity.findViewById(R.id.pdf_play_progress);
        assertEquals("1/3", page.getText().toString());
        assertEquals(33, bar.getProgress());

        activity.onProgressChanged(bar, 100, true);
        assertEquals("3/3", page.getText().toString());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("pdf_read_result", 0));
    }

    @Test
    public void fileIsSavedWithProgressAndCancelStopsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        FileDownloadUtils utils = FileDownloadUtils.getInstance(activity).setData(url("a.pdf"), "a.pdf");
        utils.setDownloadListener(record(events));
        utils.start();
        waitFor(events, "end " + new File(FileDownloadUtils.getDefaultDownloadDir(), "a.pdf").getPath());
        assertEquals("progress", events.get(0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DefaultDownloadDialog);
        assertArrayEquals(file, Files.readAllBytes(new File(FileDownloadUtils.getDefaultDownloadDir(), "a.pdf").toPath()));

        release = new CountDownLatch(1);
        events.clear();
        utils = FileDownloadUtils.getInstance(activity).setData(url("b.pdf"), "b.pdf");
        utils.setDownloadListener(record(events));
        utils.start();
        waitFor(events, "progress");
        DefaultDownloadDialog dialog = (DefaultDownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(((ElsDownloadView) dialog.findViewById(R.id.elastic_download_view)).getProgress() > 0);
        dialog.findViewById(R.id.download_cancel).performClick();
        release.countDown();
        waitFor(events, "cancel");
        assertFalse(dialog.isShowing());
        assertFalse(events.contains("end " + new File(FileDownloadUtils.getDefaultDownloadDir(), "b.pdf").getPath()));
        assertFalse(new File(FileDownloadUtils.getDefaultDownloadDir(), "b.pdf").exists());
    }

    @Test
    public void forcedUpdateDialogHandsTheFileToTheInstaller() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        FileDownloadUtils utils = FileDownloadUtils.getInstance(activity);
        utils.setDownloadView(new UpdataDownloadDilaog(activity, utils).setMust(true));
        utils.setData(url("app.apk"), "app.apk").setDownloadListener(record(events));
        utils.start();
        waitFor(events, "end " + new File(FileDownloadUtils.getDefaultDownloadDir(), "app.apk").getPath());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("app.apk", install.getData().getLastPathSegment());
        assertTrue(activity.isFinishing());
    }
}
