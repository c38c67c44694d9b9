/*
 * The wave redraws only on setVolume: every 4 px, a stroke from mid-height to a sine curve scaled
 * by the volume.
 */
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the VoiceLineView library (not served): a View drawing a horizontal wave whose
 * height follows the last volume set (0..100).
 */
public class VoiceLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    public int getVolume() {
        return volume;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), mid = getHeight() / 2;
        float amp = mid * volume / 100f;
        for (int x = 0; x < w; x += 4) {
            float y = (float) (mid + amp * Math.sin(x / 12.0));
            canvas.drawLine(x, mid, x, y, paint);
        }
    }
}
