package com.alibaba.wireless.detail.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down millisInFuture once a second and writes the time left into one TextView, e.g.
 * 90061000 ms shows "1天01:01:01"; the day part is left out below one day, and the text ends at
 * "00:00:00".
 */
public class SimpleCountDownTimer extends CountDownTimer {

    private static final long SECOND = 1000L;
    private static final long MINUTE = SECOND * 60;
    private static final long HOUR = MINUTE * 60;
    private static final long DAY = HOUR * 24;

    private final TextView mTextView;

    public SimpleCountDownTimer(long millisInFuture, TextView textView) {
        super(millisInFuture, SECOND);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mTextView != null) {
            mTextView.setText(format(millisUntilFinished));
        }
    }

    @Override
    public void onFinish() {
        if (mTextView != null) {
            mTextView.setText(format(0));
        }
    }

    private static String format(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long day = millis / DAY;
        long hour = millis % DAY / HOUR;
        long minute = millis % HOUR / MINUTE;
        long second = millis % MINUTE / SECOND;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append('天');
        }
        sb.append(twoDigits(hour)).append(':').append(twoDigits(minute)).append(':').append(twoDigits(second));
        return sb.toString();
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
