/*
 * Counts down a number of whole seconds with Android's CountDownTimer and passes each tick, as
 * remaining whole seconds, and the end to one listener. The listener may be set after
 * construction, because both callbacks read the field at the moment they fire.
 */
package com.lanrelor.tencent.im.utils;

import android.os.CountDownTimer;

public class CountDownHelper {

	private CountDownTimer countDownTimer;

	/**
	 * @param max
	 *            最大 时间 值
	 * @param interval
	 *            间隔时间
	 */
	public CountDownHelper(int max, int interval) {
		// Both arguments are seconds and are turned into milliseconds. The extra 15 ms lets a
		// slightly late first tick still divide to the full count: for max 6 the timer runs 6015
		// ms, so a tick at 6005 ms reports 6005 / 1000 = 6.
		countDownTimer = new CountDownTimer(max * 1000 + 15, interval * 1000) {

			@Override
			public void onTick(long time) {
				// With no listener set, ticks and the finish are dropped silently.
				if (listener != null) {
					listener.tick(time / 1000);
				}
			}

			@Override
			public void onFinish() {
				if (listener != null) {
					listener.finish();
				}
			}
		};
	}

	public void start() {
		countDownTimer.start();
	}

	public void cancel() {
		countDownTimer.cancel();
	}

	private OnFinishListener listener;

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public interface OnFinishListener {
		void tick(long time);

		void finish();

	}
}
