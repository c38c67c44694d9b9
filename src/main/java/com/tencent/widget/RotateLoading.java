/*
 * Draws a spinner of two opposite arcs over a shifted, translucent shadow. While started, onDraw
 * turns the start angle by speed degrees, grows or shrinks the arc length and invalidates itself,
 * so the view redraws every frame until stop clears the flag. The arc rectangles are laid out in
 * onSizeChanged, inset by twice the stroke width.
 */
package com.tencent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.qcloud.common.R;

/**
 * 加载中旋转的圆弧
 */
public class RotateLoading extends View {
    private static final int DEFAULT_SPEED = 10;
    private static final int DEFAULT_SHADOW = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final RectF shadowRect = new RectF();
    private int loadingWidth;
    private int shadowPosition;
    private int speed;
    /**
     * Current sweep of each arc in degrees; it swings between about 10 and 160.
     */
    private float arc = 10;
    private int startAngle;
    private boolean changeBigger = true;
    private boolean start;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = Color.WHITE;
        // The default stroke width is 6 dp converted to pixels; XML attributes can override the
        // width, colour, shadow offset and speed.
        loadingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        shadowPosition = DEFAULT_SHADOW;
        speed = DEFAULT_SPEED;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateLoading);
            color = a.getColor(R.styleable.RotateLoading_loading_color, color);
            loadingWidth = a.getDimensionPixelSize(R.styleable.RotateLoading_loading_width, loadingWidth);
            shadowPosition = a.getInt(R.styleable.RotateLoading_shadow_position, shadowPosition);
            speed = a.getInt(R.styleable.RotateLoading_loading_speed, speed);
            a.recycle();
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(loadingWidth);
        // The shadow copies the stroke settings and changes only the colour, to a translucent
        // black.
        shadowPaint.set(paint);
        shadowPaint.setColor(0x1a000000);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Inset on every side by 2 * loadingWidth so the round caps stay inside the view; a 100 px
        // view with a 6 px stroke gives a rect from 12 to 88.
        rect.set(2 * loadingWidth, 2 * loadingWidth, w - 2 * loadingWidth, h - 2 * loadingWidth);
        shadowRect.set(rect);
        // The shadow is the same rect moved right and down by shadowPosition pixels.
        shadowRect.offset(shadowPosition, shadowPosition);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!start) {
            return;
        }
        // The shadow arcs are drawn first so the main arcs cover them; each pair sits 180 degrees
        // apart.
        canvas.drawArc(shadowRect, startAngle, arc, false, shadowPaint);
        canvas.drawArc(shadowRect, startAngle + 180, arc, false, shadowPaint);
        canvas.drawArc(rect, startAngle, arc, false, paint);
        canvas.drawArc(rect, startAngle + 180, arc, false, paint);
        // Wraps at 360; with speed 10 the arcs turn 10 degrees per frame.
        startAngle = (startAngle + speed) % 360;
        // Growing adds 6 degrees per frame from 10 until the arc reaches 160 or more, then
        // shrinking takes off speed/2 per frame until it is 10 or less; with speed 10 that runs
        // 10, 16, ..., 160, then 155, 150, ..., 10.
        if (changeBigger) {
            arc += 6;
            changeBigger = arc < 160;
        } else {
            arc -= 2 * speed / 4f;
            changeBigger = arc <= 10;
        }
        // Schedules the next frame; after stop, the next onDraw returns early without
        // invalidating, which ends the loop.
        invalidate();
    }

    public void start() {
        start = true;
        // Makes the view visible; stop only stops drawing the arcs and leaves visibility as it is.
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stop() {
        start = false;
        invalidate();
    }
}
