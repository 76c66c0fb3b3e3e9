package com.alibaba.wireless.detail_v2.component.live2;

import android.os.CountDownTimer;

/**
 * Splits the remaining time into day, hour, minute and second fields once a second; subclasses
 * override onTickImpl and onTimeOver to show them.
 */
public class LiveCountDownTimer extends CountDownTimer {

    private int secondMillis = 1000;
    private int minuteMillis = secondMillis * 60;
    private int hourMillis = minuteMillis * 60;
    private int dayMillis = hourMillis * 24;


    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     */
    public LiveCountDownTimer(long millisInFuture) {
        super(millisInFuture, 1000);
    }

    @Override
    public void onTick(long millisUntilFinished) {

        if(millisUntilFinished == 0){
            onTimeOver();
            return;
        }

        // Worked example: 90061000 ms gives day 1, hour 1, minute 1, second 1, formatted as "1",
        // "01", "01", "01".
        long day = millisUntilFinished / dayMillis;
        long hour = (millisUntilFinished - day * dayMillis) / hourMillis;
        long minute = (millisUntilFinished - day * dayMillis - hour * hourMillis) / minuteMillis;
        long second = (millisUntilFinished - day * dayMillis - hour * hourMillis - minute
            * minuteMillis) / secondMillis;

        onTickImpl(String.valueOf(day), format(hour), format(minute), format(second));

    }

    protected void onTimeOver(){

    }

    /**
     * Pads values below 10 to two digits, so 5 becomes "05"; the day count is never padded.
     */
    private String format(long l){
        if(l >= 10){
            return String.valueOf(l);
        }

        return "0" + l;
    }

    @Override
    public void onFinish() {
        // CountDownTimer reports the end through onFinish, not through a zero tick
        onTimeOver();
    }

    protected void onTickImpl(String day, String hour, String minute, String second){

    }
}
