/*
 * Pages are counted by reading the whole file into memory, keeping one char per byte (ISO-8859-1),
 * rejecting text not starting with %PDF and counting "/Type /Page" not followed by a letter, so
 * "/Pages" nodes are left out; the library renders the document instead.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the joanzapata PDF renderer: a plain View that draws nothing. load() counts the
 * file's page objects and, like the real loader, reports the count later on the main thread, then shows the default page; jumpTo reports page
 * changes (pages count from 1).
 */
public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private int pageCount;
    private int currentPage;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public void jumpTo(int page) {
        if (pageCount == 0) {
            return;
        }
        currentPage = Math.max(1, Math.min(page, pageCount));
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    static int countPages(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        String text = new String(out.toByteArray(), "ISO-8859-1");
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF file: " + file);
        }
        int count = 0;
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            count++;
        }
        return count;
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /**
         * Here enableSwipe and onDraw ignore their argument, unlike the library, which toggles
         * swiping and calls the draw listener as pages are drawn.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public void load() throws IOException {
            final int count = countPages(file);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pageCount = count;
                    PDFView.this.onPageChangeListener = onPageChangeListener;
                    if (onLoadCompleteListener != null) {
                        onLoadCompleteListener.loadComplete(count);
                    }
                    jumpTo(defaultPage);
                }
            });
        }
    }
}
