/*
 * Shows a local PDF whose path arrives in the launching intent, with a page counter and a seek bar
 * kept in step with the viewer. onCreate reads the path, binds the views, then starts the load and
 * shows a loading dialog that loadComplete dismisses. Page changes update the counter and the seek
 * bar, and seek bar drags jump to a page; a shared flag stops these two paths from feeding back
 * into each other. Reaching the last page marks the document as read, and the back button or back
 * key returns result code 200 carrying that 0 or 1 flag.
 */
package com.lanbevo.waplink.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.lanbevo.waplink.R;
import com.lanbevo.waplink.widget.DialogHelper;

import java.io.File;

public class PDFClientActivity extends FragmentActivity implements OnDrawListener,
        OnLoadCompleteListener, OnPageChangeListener, SeekBar.OnSeekBarChangeListener {
    public static final String TAG = PDFClientActivity.class.getSimpleName();
    int type;
    Dialog loadDialog;
    PDFView pdfView;
    /**
     * Total page count from loadComplete; it stays 0 until then and scales seek bar progress to a
     * page number.
     */
    int pageCount;
    TextView pageNum;
    SeekBar pageSeekBar;
    ImageView backView;

    String pdf_file_path;

    /**
     * Set by onProgressChanged when the user drags, then read and cleared by the next
     * onPageChanged, so the page change caused by the drag does not overwrite the thumb position
     * the user chose.
     */
    boolean isFromUser = false;
    /**
     * 0 until the last page is shown, then 1; returned to the caller as the "pdf_read_result"
     * extra.
     */
    int isReadComplete = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pdf);
        // Order matters: init must read the path before initUI builds a File from it, and initView
        // must bind the views that initUI uses.
        init();
        initView();
        initUI();
    }

    private void init() {
        pdf_file_path = getIntent().getStringExtra("pdf_file_path");
    }

    private void initView() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        pageNum = (TextView) findViewById(R.id.pdf_page_num);
        pageSeekBar = (SeekBar) findViewById(R.id.pdf_play_progress);
        backView = (ImageView) findViewById(R.id.pdf_back);
    }

    private void initUI() {
        File pdfFile = new File(pdf_file_path);
        // When the file is missing nothing is loaded, no listeners are attached and no dialog is
        // shown, leaving an empty screen.
        if (pdfFile.exists()) {
            try {
                // This activity registers itself as the draw, load and page-change listener, so
                // the library's callbacks arrive at the methods below.
                pdfView.fromFile(pdfFile)
                        .defaultPage(1)
                        .enableSwipe(true)
                        .onDraw(this)
                        .onLoad(this)
                        .onPageChange(this)
                        .load();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.pdf_load_error_tip, Toast.LENGTH_LONG).show();
            }
            pageSeekBar.setOnSeekBarChangeListener(this);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("pdf_read_result" , isReadComplete);
                    // Same result as the back key in onKeyDown: code 200 with the read flag, so
                    // the caller gets one result however the screen is left.
                    PDFClientActivity.this.setResult(200, intent);
                    finish();
                }
            });

            // The dialog is shown after the load starts and stays up until loadComplete dismisses
            // it.
            loadDialog = DialogHelper.loadingDialog(this);
            loadDialog.show();

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
        //pdf 绘制完毕
    }

    @Override
    public void loadComplete(int nbPages) {
        pageCount = nbPages;
        if (loadDialog.isShowing()) loadDialog.dismiss();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Shows, for example, "3/12" for page 3 of 12.
        pageNum.setText(page + "/" + pageCount);
        if (!isFromUser) {
            // Maps the page to a 0–100 progress: page 3 of 12 gives 3 / 12 * 100 = 25.0, so the
            // thumb moves to 25.
            float pro = page * 1.0f / pageCount * 100;
            pageSeekBar.setProgress((int) pro);

        }
        isFromUser = false;

        // Once set to 1 the flag stays 1, even if the reader goes back to earlier pages.
        if (page == pageCount) {
            //阅读完毕
            isReadComplete = 1;
        }


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            isFromUser = true;
            // Scales 0–100 back to pages: progress 50 with 12 pages gives 0.5 * 12 = 6.0, so the
            // view jumps to page 6.
            float pro = (progress * 1.0f / 100) * pageCount;
            pdfView.jumpTo((int) (pro));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //开始拖动
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //结束拖动
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = false;
        // Only the back key is consumed; other keys return false without passing to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isKeyDown = true;
            Intent intent = new Intent();
            intent.putExtra("pdf_read_result" , isReadComplete);
            PDFClientActivity.this.setResult(200, intent);
            finish();
        }
        return isKeyDown;
    }



}
