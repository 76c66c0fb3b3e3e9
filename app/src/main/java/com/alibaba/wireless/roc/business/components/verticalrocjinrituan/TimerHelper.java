/*
 * Drives a countdown view from server time, first toward a start time and then toward an end time,
 * both parsed from strings. initTime parses the two times and starts ticking; each tick passes the
 * target and current time to the view and schedules the next tick one second later. Once the end
 * is reached, the view gets zeros and pending messages are cleared. onPause removes queued
 * messages, onResume restarts from the stored times, and onDestroy drops the handler and the view.
 */
package com.alibaba.wireless.roc.business.components.verticalrocjinrituan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.wireless.roc.business.components.verticalrocjinrituan.view.VerticalCountDownView;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimerHelper {
    private static final int MSG_COUNT_DOWN = 0;
    private static final int MSG_TRIGGER_EVENT = 1;
    private static final int MSG_RETRY_TRIGGER_EVENT = 2;
    private Handler mCountdownHandler;
    private VerticalCountDownView mCountDownView;

    /**
     * 重试时间间隔，单位秒，默认60秒，如果小于等于0，则不重试，状态还是在等待状态。
     */
    private int retryInterval = 60;

    private long mStartTime;
    private long mEndTime;

    public TimerHelper(VerticalCountDownView countDownView) {
        this.mCountDownView = countDownView;
        init();
    }

    private void init(){
        // Bound to the main looper, so scheduled ticks run on the UI thread; the first tick runs
        // on whichever thread called initTime or onResume.
        mCountdownHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_COUNT_DOWN:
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

        mCountDownView.updateStyle();
    }

    public void doActionCountDown() {
        if (mCountDownView != null) {
            long currentTime = TimeStampManager.getServerTime();
            // Before the start the view counts toward mStartTime, and during the event toward
            // mEndTime; for example, with start 10:00, end 12:00 and now 11:00, the target is
            // 12:00.
            if (currentTime < mStartTime) {
                setTimeValue(mStartTime, currentTime);
                mCountdownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
            } else if (currentTime >= mStartTime && currentTime < mEndTime) {
                setTimeValue(mEndTime, currentTime);
                mCountdownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
            } else {
                // At or past the end the view gets zeros and no further tick is scheduled; the
                // trigger message only clears the queue.
                setTimeValue(0, 0);
                mCountdownHandler.sendEmptyMessage(MSG_TRIGGER_EVENT);
            }
        }
    }

    private void stopCountDown() {
        if (mCountdownHandler != null) {
            mCountdownHandler.removeMessages(MSG_COUNT_DOWN);
            mCountdownHandler.removeMessages(MSG_TRIGGER_EVENT);
            mCountdownHandler.removeMessages(MSG_RETRY_TRIGGER_EVENT);
        }
    }

    private void setTimeValue(long timeTillEvent, long currentTime) {
        if (mCountDownView != null) {
            mCountDownView.setTimeValue(timeTillEvent, currentTime);
        }
    }

    private long convert2long(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Input is read as GMT+8 wall-clock time, whatever the device's zone.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));// 设置时区
        // -1 marks an unparsable string; startCountDown then does nothing.
        long l = -1;
        try {
            Date date = formatter.parse(strDate);
            l = date.getTime();
        } catch (ParseException e) {
        }
        return l;
    }

    public void initTime(String mStartTimeStr, String mEndTimeStr) {
        mStartTime = convert2long(mStartTimeStr);
        mEndTime = convert2long(mEndTimeStr);
        startCountDown(true);
    }

    private void startCountDown(boolean isResume) {
        // Clearing first keeps a repeated start from running two tick chains at once.
        stopCountDown();
        if (mStartTime == -1 || mEndTime == -1) {
            return;
        }
        long currentTime = TimeStampManager.getServerTime();
        // True only when the current time is at or past both times, that is once the event has
        // ended; otherwise a tick starts.
        if (currentTime >= mStartTime && (currentTime < mStartTime || currentTime >= mEndTime)) {
            setTimeValue(0, 0);
            if (isResume) {
                mCountdownHandler.sendEmptyMessage(MSG_TRIGGER_EVENT);
            } else {
                if (retryInterval > 0) {// 如果重试间隔大于0，则重试
                    mCountdownHandler.removeMessages(MSG_RETRY_TRIGGER_EVENT);
                    mCountdownHandler.sendEmptyMessageDelayed(MSG_RETRY_TRIGGER_EVENT, retryInterval * 1000);
                }
            }
        } else {
            doActionCountDown();
        }
    }

    public void onDestroy(){
        stopCountDown();
        mCountdownHandler = null;
        mCountDownView = null;
    }

    public void onPause() {
        stopCountDown();
    }

    public void onResume() {
        startCountDown(true);
    }
}
