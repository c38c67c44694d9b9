/*
 * Screen that shows the PDF file named in the intent and keeps a page counter and a seek bar in
 * step with the visible page. It also reports back to its caller whether the last page was
 * reached. onCreate reads the extras, then initUI wires up the view, which calls back into this
 * class on load, draw and page change. The seek bar callback and the page callback share the
 * isFromUser flag, so a drag moves the page without the resulting page change moving the bar
 * again. The back button and the back key both return result code 200 with pdf_read_result.
 */
package com.obmerex.collect.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.obmerex.collect.R;
import com.obmerex.collect.utils.DialogHelper;

import java.io.File;

public class PDFClientActivity extends Activity implements OnDrawListener,OnLoadCompleteListener,OnPageChangeListener,SeekBar.OnSeekBarChangeListener {
    public static final String TAG = PDFClientActivity.class.getSimpleName();

    PDFView pdfView;
    SeekBar pageSeekBar;
    TextView pageNum;//页码索引

    int type;
    String pdf_file_path;
    int pageCount;
    /**
     * Set when the user drags the seek bar and cleared by the next page change, so that page
     * change leaves the bar where the user put it.
     */
    boolean isFromUser=false;
    /**
     * Becomes 1 once the final page is shown and is never reset to 0; it is sent to the caller as
     * pdf_read_result.
     */
    int isReadComplete=0;

    Dialog loadDialog ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_collect_pdf);
        init();
        initUI();
    }

    private void init(){
        type=getIntent().getIntExtra("type",0);
        pdf_file_path=getIntent().getStringExtra("pdf_file_path");
    }

    private void initUI(){
        pdfView=(PDFView)findViewById(R.id.pdfView);
        pageNum=(TextView)findViewById(R.id.pdf_page_num);
        pageSeekBar=(SeekBar)findViewById(R.id.pdf_play_progress);
        findViewById(R.id.pdf_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data=new Intent();
                data.putExtra("pdf_read_result",isReadComplete);
                setResult(200,data);
                finish();
            }
        });
        // If the file does not exist, nothing is loaded, no seek bar listener is attached and no
        // loading dialog is created.
        File pdfFile=new File(pdf_file_path);
        if(pdfFile.exists()){
            try {
                pdfView.fromFile(pdfFile)
                        .defaultPage(1)
                        .enableSwipe(true)
                        .onDraw(this)
                        .onLoad(this)
                        .onPageChange(this)
                        .load();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pageSeekBar.setOnSeekBarChangeListener(this);
            loadDialog= DialogHelper.loadingDialog(this) ;
            loadDialog.show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
    }

    @Override
    public void loadComplete(int nbPages) {//加载完PDF
            pageCount=nbPages;
            if(loadDialog.isShowing()){
                loadDialog.dismiss();
            }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNum.setText(page+"/"+pageCount);
        if(!isFromUser){
            // Maps the page to a percentage: page 3 of 12 gives 3/12*100 = 25.
            float pro=page*1.0f/pageCount*100;
            pageSeekBar.setProgress((int)pro);
        }
        isFromUser=false;
        if(page==pageCount){
            isReadComplete=1;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser) {
            isFromUser=true;
            // Maps the percentage back to a page: 50 on a 12-page file gives 6. pageCount stays 0
            // until loading completes, so a drag before then jumps to page 0.
            float pro = progress * 1.0f / 100 * pageCount;
            pdfView.jumpTo((int)pro);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {



    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {



    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed; other keys return false and are not passed to
        // super.onKeyDown.
        boolean isBack=false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBack=true;
            Intent data=new Intent();
            data.putExtra("pdf_read_result",isReadComplete);
            setResult(200,data);
            finish();
        }
        return isBack;
    }
}
