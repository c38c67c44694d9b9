package com.joanzapata.pdfview.listener;

import android.graphics.Canvas;

/**
 * Stand-in for android-pdfview's draw listener.
 */
public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
