package com.joanzapata.pdfview.listener;

/**
 * Stand-in for android-pdfview's load listener.
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
