/*
 * Countdown timer that ticks once a second. On each tick it splits the remaining milliseconds into
 * days, hours, minutes and seconds and passes them as strings to onTickImpl, which subclasses
 * override to show them. Hours, minutes and seconds are zero-padded to two digits; days are not.
 */
package com.alibaba.wireless.workbench.widget.countdown;

import android.os.CountDownTimer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CybCountDownTimer extends CountDownTimer {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Unit lengths in milliseconds; a day is 86,400,000, which still fits in an int.
     */
    private int sec = 1000;
    private int min = sec * 60;
    private int hr = min * 60;
    private int d = hr * 24;

    public CybCountDownTimer(long millisInFuture) {
        super(millisInFuture, 1000);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon supports this method id, the call is forwarded to it and the local body
        // is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, millisUntilFinished});
            return;
        }
        // A tick with nothing remaining is skipped, so no all-zero display is sent.
        if (0 == millisUntilFinished) {
            return;
        }
        // For example, 90,061,000 ms gives 1 day, then 3,661,000 left gives 1 hour, then 61,000
        // gives 1 minute and 1000 gives 1 second, so "1", "01", "01", "01".
        long day = millisUntilFinished / d;
        long hour = (millisUntilFinished - day * d) / hr;
        long minute = (millisUntilFinished - day * d - hour * hr) / min;
        long second = (millisUntilFinished - day * d - hour * hr - minute * min) / sec;
        onTickImpl(String.valueOf(day), format(hour), format(minute), format(second));
    }

    private String format(long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, time});
        }
        // Values below 10 get a leading zero: 5 becomes "05" and 12 stays "12".
        return time >= 10 ? String.valueOf(time) : ("0" + time);
    }

    @Override
    public void onFinish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
    }

    protected void onTickImpl(String day, String hour, String min, String second) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, day, hour, min, second});
            return;
        }
    }
}
