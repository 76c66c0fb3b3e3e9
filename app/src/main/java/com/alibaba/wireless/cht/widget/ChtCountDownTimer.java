/*
 * Countdown that ticks once a second and splits the remaining time into days plus zero-padded
 * hours, minutes and seconds for the onTickImpl hook, which subclasses override. On finish it
 * posts an OfferDetailRefreshEvent on the event bus for the top activity in BaseActivityManager's
 * weak-reference list, which may be null.
 */
package com.alibaba.wireless.cht.widget;

import android.app.Activity;
import android.os.CountDownTimer;

import com.alibaba.wireless.detail.core.IActivityManager;
import com.alibaba.wireless.detail.core.manager.ActivityManagerFactory;
import com.alibaba.wireless.detail.core.manager.BaseActivityManager;
import com.alibaba.wireless.detail.event.OfferDetailRefreshEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChtCountDownTimer extends CountDownTimer {

    /**
     * Unit sizes are in milliseconds; int holds them, since a day is 86,400,000.
     */
    private int secondMillis = 1 * 1000; // 一秒的毫秒数
    private int minuteMillis = 60 * secondMillis;
    private int hourMillis = 60 * minuteMillis;
    private int dayMillis = 24 * hourMillis;

    public ChtCountDownTimer(long millisInFuture) {
        super(millisInFuture, 1000L);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // CountDownTimer seldom ticks with exactly 0 left, so this refresh is rare; onFinish posts
        // the refresh when the countdown ends.
        if (millisUntilFinished == 0) {
            EventBus.getDefault().post(new OfferDetailRefreshEvent(getTopActivity()));
        } else {
            // Each unit is divided out and subtracted in turn, and seconds are truncated. Example:
            // 90,061,000 ms gives day 1, hour 1, minute 1, second 1, passed as "1", "01", "01",
            // "01".
            long day = millisUntilFinished / dayMillis;
            millisUntilFinished -= day * dayMillis;

            long hour = millisUntilFinished / hourMillis;
            millisUntilFinished -= hour * hourMillis;

            long minute = millisUntilFinished / minuteMillis;
            millisUntilFinished -= minute * minuteMillis;

            long second = millisUntilFinished / secondMillis;

            onTickImpl(String.valueOf(day), format(hour), format(minute), format(second));
        }
    }

    /**
     * Two-digit padding for hours, minutes and seconds; days are passed unpadded.
     */
    private String format(long value) {
        return value >= 10 ? String.valueOf(value) : "0" + value;
    }

    /**
     * 倒计时更新时调用此方法
     */
    protected void onTickImpl(String day, String hour, String minute, String second) {

    }

    /**
     * The last entry of the manager's list is taken as the top activity. The result is null if the
     * manager is not a BaseActivityManager, the list is null or empty, or the entry or its
     * referent is gone.
     */
    private Activity getTopActivity() {
        Activity activity = null;

        IActivityManager activityMgr = ActivityManagerFactory.create();
        if (activityMgr instanceof BaseActivityManager) {
            List<WeakReference<? extends Activity>> mActs = ((BaseActivityManager) activityMgr).mActs;
            if (mActs != null && mActs.size() > 0) {
                WeakReference<? extends Activity> top = mActs.get(mActs.size() - 1);
                if (top != null) {
                    activity = top.get();
                }
            }
        }
        return activity;
    }

    @Override
    public void onFinish() {
        EventBus.getDefault().post(new OfferDetailRefreshEvent(getTopActivity()));
    }

}
