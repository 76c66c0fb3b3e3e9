/*
 * Runs a once-a-second tick on the main looper for a sale window set through updateTime. On each
 * tick, doActionCountDown reads the server time, reports the hours, minutes and seconds left until
 * the start or until the end through the listener, and reposts itself a second later. Once the
 * window has passed, it reports finish and stops. startCountDown and stopCountDown restart and
 * cancel that chain. The listener must be set before either is used, because it is called without
 * a null check.
 */
package com.alibaba.wireless.v5.huopin.crazyfeast;

import android.os.Looper;
import android.os.Message;

import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.widget.SafeHandler;

public class TimeCountDown {
	private static final String TAG = "TimeCountDown";
	private static final int MSG_START_COUNT_DOWN = 0;
	private static final int MSG_END_COUNT_DOWN = 1;
	private static final int MSG_TRIGGER_EVENT = 2;
	private static final int MSG_RETRY_TRIGGER_EVENT = 3;

	private long mStartTime;
	private long mEndTime;

	private OnCountDownListener onCountDownListener;

	public interface OnCountDownListener {
		void onStartCountDown(long[] time);
		void onEndCountDown(long[] time);
		void onFinishCountDown();
	}

	/**
	 * Stores the window and restarts ticking at once, so the listener receives a value
	 * immediately.
	 */
	public void updateTime(long startTime, long endTime) {
		mStartTime = startTime;
		mEndTime = endTime;
		startCountDown();
	}

	/**
	 * Splits the whole seconds between timeValue and currentTime into hours, minutes and seconds;
	 * 3725 s gives {1, 2, 5}. Millisecond parts are dropped before subtracting. type only selects
	 * which listener method receives the result.
	 */
	private void setTimeValue(long timeValue, long currentTime, int type) {
		long[] time = new long[3];
		long whole= timeValue / 1000 - currentTime / 1000;
		long tmp = 0;
		if (whole >= 60 * 60) {
			tmp = whole / 3600;
		}
		time[0] = tmp;
		tmp = 0;
		whole = whole % 3600;
		if (whole >= 60) {
			tmp = whole / 60;
		}
		time[1] = tmp;
		time[2] = whole % 60;
		switch(type) {
		case MSG_START_COUNT_DOWN:
			onCountDownListener.onStartCountDown(time);
			break;
		case MSG_END_COUNT_DOWN:
			onCountDownListener.onEndCountDown(time);
			break;
		case MSG_TRIGGER_EVENT:
			onCountDownListener.onFinishCountDown();
			break;
		}
	}

	public void doActionCountDown() {
		//开始倒计时
        long currentTime = TimeStampManager.getServerTime();
		// Each of the first two branches reposts a tick, so the chain continues until the window
		// passes or stopCountDown removes it.
		if (currentTime < mStartTime) {
			setTimeValue(mStartTime, currentTime, MSG_START_COUNT_DOWN);
			mCountdownHandler.sendEmptyMessageDelayed(MSG_START_COUNT_DOWN, 1000);
		} else if (currentTime >= mStartTime && currentTime < mEndTime) {
			// 结束倒计时
			setTimeValue(mEndTime, currentTime, MSG_END_COUNT_DOWN);
			mCountdownHandler.sendEmptyMessageDelayed(MSG_END_COUNT_DOWN, 1000);
		} else {
			// Zero against zero yields {0, 0, 0}, and only the finish callback is made; the posted
			// message then ends the chain by clearing the queue.
			setTimeValue(0, 0, MSG_TRIGGER_EVENT);
			mCountdownHandler.sendEmptyMessage(MSG_TRIGGER_EVENT);
		}
	}

	public void startCountDown() {
		// Cancels any pending tick so that two chains never run at once.
		stopCountDown();
		long currentTime = TimeStampManager.getServerTime();
		// True only when the server time is at or after both the start and the end, so a window
		// that has already passed finishes at once; a start and end of zero also land here.
		if (currentTime >= mStartTime && (currentTime < mStartTime || currentTime >= mEndTime)) {
			setTimeValue(0, 0, MSG_TRIGGER_EVENT);
			mCountdownHandler.sendEmptyMessage(MSG_TRIGGER_EVENT);
		} else {
			doActionCountDown();
		}
	}

	public void stopCountDown() {
		if (mCountdownHandler != null) {
			mCountdownHandler.removeMessages(MSG_START_COUNT_DOWN);
			mCountdownHandler.removeMessages(MSG_END_COUNT_DOWN);
			mCountdownHandler.removeMessages(MSG_TRIGGER_EVENT);
			mCountdownHandler.removeMessages(MSG_RETRY_TRIGGER_EVENT);
		}
	}

	/**
	 * Bound to the main looper, so listener callbacks can update views directly.
	 */
	private SafeHandler mCountdownHandler = new SafeHandler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if (msg == null)
				return ;

			switch (msg.what) {
				case MSG_START_COUNT_DOWN:
					doActionCountDown();
					break;

				case MSG_END_COUNT_DOWN:
					doActionCountDown();
					break;
				case MSG_TRIGGER_EVENT:
				case MSG_RETRY_TRIGGER_EVENT:
					stopCountDown();
					break;

				default:
					break;
			}
		}
	};

	public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
		this.onCountDownListener = onCountDownListener;
	}
}
