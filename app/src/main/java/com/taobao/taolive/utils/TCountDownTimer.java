/*
 * Counts down a fixed span, calling onTick about once per interval with the milliseconds left and
 * onFinish once the stop time passes. start fixes a stop time on the elapsedRealtime clock and
 * posts a message; TimerHandler works out the remaining time on each message and reposts itself.
 * cancel sets a flag and drops pending messages. start, cancel and the handler all lock on the
 * timer instance.
 */
package com.taobao.taolive.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class TCountDownTimer {
    private static final int MSG = 1;
    private long mStopTimeInFuture;
    private boolean mCancelled = false;
    public boolean isStart = false;

    private final long mMillisInFuture;

    private final long mCountdownInterval;

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs the timer.
     */
    private TimerHandler mHandler;

    public TCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
        mHandler = new TimerHandler();
    }

    public final void cancel() {
        synchronized (this) {
            mCancelled = true;
            isStart = false;
            mHandler.removeMessages(MSG);
        }
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public final TCountDownTimer start() {
        synchronized (this) {
            mCancelled = false;
            // A zero or negative span runs onFinish at once, inside start, and leaves isStart
            // unchanged.
            if (mMillisInFuture <= 0) {
                onFinish();
            } else {
                mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
                // Sent with no delay, so the first onTick gets about the full span.
                mHandler.sendMessage(mHandler.obtainMessage(MSG));
                isStart = true;
            }
        }
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            synchronized (TCountDownTimer.this) {
                if (mCancelled) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    isStart = false;
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    final long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // Subtracts the time onTick took: with a 1000 ms interval, an onTick of 300 ms
                    // gives 700; one of 2300 ms gives -1300, raised to 700, so missed ticks are
                    // skipped.
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0) delay += mCountdownInterval;
                    // onTick may have called cancel on this thread; the lock is reentrant.
                    if (!mCancelled) {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    }
}
