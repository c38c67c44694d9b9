package com.joanzapata.pdfview.listener;

/**
 * Stand-in for android-pdfview's page listener.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
