/*
 * Progress bar view drawn by hand: a colored fill whose width follows the progress, with the whole
 * percentage centered in white. startIntro, setProgress, success and fail change the state and
 * progress and trigger a redraw, and onDraw picks the fill color from the state.
 */
package com.obmerex.collect.download.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download bar: fills with the progress (0-100) over its background, green once done, red on
 * failure, with the percentage in the middle.
 */
public class ElsDownloadView extends View {
    /**
     * Only success and fail change the color; idle and running both draw the translucent black
     * fill.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;

    /**
     * Centered text alignment lets the x coordinate passed to drawText be the view's middle.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private int state = STATE_IDLE;

    public ElsDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 14 scaled by screen density, e.g. 28 px at density 2.
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void startIntro() {
        state = STATE_RUNNING;
        progress = 0;
        invalidate();
    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped: 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void success() {
        state = STATE_SUCCESS;
        // Forces a full bar on success even if the last reported progress was lower.
        progress = 100;
        invalidate();
    }

    public void fail() {
        // The progress is kept, so a failure at 40 draws a red bar to 40%.
        state = STATE_FAIL;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Green for success, red for failure, half-transparent black otherwise.
        int fill = state == STATE_SUCCESS ? Color.rgb(0x2e, 0x9d, 0x4f)
                : state == STATE_FAIL ? Color.rgb(0xc6, 0x28, 0x28) : Color.argb(0x80, 0, 0, 0);
        paint.setColor(fill);
        // Fill width is proportional: 40 on a 300 px view fills 120 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        paint.setColor(Color.WHITE);
        // The text is cut to a whole number, so 99.9 shows 99%; subtracting half of ascent plus
        // descent centers the glyphs vertically.
        canvas.drawText((int) progress + "%", getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
    }
}
