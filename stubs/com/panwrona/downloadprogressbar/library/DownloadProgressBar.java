/*
 * Stand-in for DownloadProgressBar (com.panwrona): a bar filled by the progress, green on success and red on error.
 * Reaching 100 ends the manual progress and reports the result state as the animation's end.
 */
package com.panwrona.downloadprogressbar.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class DownloadProgressBar extends View {
    public interface OnProgressUpdateListener {
        void onProgressUpdate(float progress);

        void onAnimationStarted();

        void onAnimationEnded();

        void onAnimationSuccess();

        void onAnimationError();

        void onManualProgressStarted();

        void onManualProgressEnded();
    }

    private static final int STATE_IDLE = 0, STATE_MANUAL = 1, STATE_SUCCESS = 2, STATE_ERROR = 3;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressUpdateListener mListener;
    private int mState = STATE_IDLE;
    private float mProgress;

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressUpdateListener(OnProgressUpdateListener listener) {
        mListener = listener;
    }

    public void playManualProgressAnimation() {
        mState = STATE_MANUAL;
        mProgress = 0;
        if (mListener != null) {
            mListener.onAnimationStarted();
            mListener.onManualProgressStarted();
        }
        invalidate();
    }

    public void setSuccessResultState() {
        mState = STATE_SUCCESS;
    }

    public void setErrorResultState() {
        mState = STATE_ERROR;
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
        if (mListener != null) {
            mListener.onProgressUpdate(mProgress);
        }
        if (mProgress >= 100 && (mState == STATE_SUCCESS || mState == STATE_ERROR)) {
            final boolean success = mState == STATE_SUCCESS;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener == null) {
                        return;
                    }
                    mListener.onManualProgressEnded();
                    if (success) {
                        mListener.onAnimationSuccess();
                        mListener.onAnimationEnded();
                    } else {
                        mListener.onAnimationError();
                    }
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        // Nothing animates here: each state and progress change is drawn at once, unlike the
        // library, whose callbacks follow running animations.
        mPaint.setColor(mState == STATE_ERROR ? Color.RED : mState == STATE_SUCCESS ? Color.rgb(0, 150, 0) : Color.BLUE);
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
