/*
 * Splits the remaining time on each one-second tick into days, hours, minutes and seconds and
 * passes them as strings to updateDisplay. Subclasses override updateDisplay to show them, and
 * onFinish is likewise an empty hook.
 */
package com.alibaba.wireless.workbench.widget.countdown;

import android.os.CountDownTimer;

/**
 * Function: 实现一个规定格式的CountDownTimer <br/>
 */
public class FormattedCountDownTimer extends CountDownTimer {
    public final int msPerSecond = 1000;
    /**
     * Derived unit sizes are 60,000 ms per minute, 3,600,000 per hour and 86,400,000 per day, all
     * of which fit in an int.
     */
    public final int msPerMinute = msPerSecond * 60;
    public final int msPerHour = msPerMinute * 60;
    public final int msPerDay = msPerHour * 24;

    public FormattedCountDownTimer(long millisInFuture) {
        super(millisInFuture, 1000L);
    }

    public final String formatTwoDigits(long n) {
        // Values of 10 or more are returned as plain decimal text, e.g. 12 gives "12".
        if (n >= 10) {
            return String.valueOf(n);
        } else {
            // 剩余时间一位数时，前面补0
            return android.taobao.zenlarex.packageapp.a_2.a("0", n);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // A tick reporting zero remaining is ignored, so the last shown value stays in place.
        if (millisUntilFinished == 0) {
            return;
        }

        long n = millisUntilFinished;
        // Each unit is taken from what the larger units leave over, e.g. 90,061,000 ms gives 1
        // day, 1 hour, 1 minute and 1 second. Days are passed unpadded.
        long days = n / msPerDay;
        long hours = (n - days * msPerDay) / msPerHour;
        long minutes = (n - days * msPerDay - hours * msPerHour) / msPerMinute;
        long seconds = (n - days * msPerDay - hours * msPerHour - minutes * msPerMinute) / msPerSecond;
        updateDisplay(String.valueOf(days), formatTwoDigits(hours), formatTwoDigits(minutes), formatTwoDigits(seconds));
    }

    public void updateDisplay(String day, String hour, String minute, String second) {
    }

    @Override
    public void onFinish() {
    }
}
