/*
 * Counts down from a given duration in one-second ticks and splits each remaining time into days,
 * hours, minutes and seconds, handing them as strings to onTickImpl for a subclass to display. A
 * tick that reports exactly zero remaining posts an OfferDetailRefreshEvent on the default
 * EventBus instead, carrying the top activity found through the activity manager. onFinish and
 * onTickImpl do nothing here beyond the hook check, so subclasses supply the visible behaviour.
 */
package com.alibaba.wireless.detail_dx.dxui.countdown;

import android.app.Activity;
import android.os.CountDownTimer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.core.IActivityManager;
import com.alibaba.wireless.detail.core.manager.ActivityManagerFactory;
import com.alibaba.wireless.detail.core.manager.BaseActivityManager;
import com.alibaba.wireless.detail.event.OfferDetailRefreshEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChtCountDownTimer extends CountDownTimer {
    /**
     * Each method first offers its call to this hook through InstrumentAPI.support and skips its
     * own body when the hook accepts it.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Unit sizes in milliseconds, each built from the one before: 1000, 60,000, 3,600,000 and
     * 86,400,000.
     */
    private int sec = 1000;
    private int min = sec * 60;
    private int hr = min * 60;
    private int msPerDay = hr * 24;

    public ChtCountDownTimer(long millisInFuture) {
        // Passes a one-second interval to CountDownTimer, so onTick runs about once a second.
        super(millisInFuture, 1000);
    }

    @Override
    public void onTick(long l) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, l});
            return;
        }
        if(l == 0){
            EventBus.getDefault().post(new OfferDetailRefreshEvent(getTopActivity()));
            return;
        }
        // Each unit takes what the larger units leave over. Example: l = 90,061,000 gives day 1,
        // leaves 3,661,000 for hour 1, leaves 61,000 for minute 1, and second 1.
        long day = l / (msPerDay);
        long hour = (l - day * msPerDay) / (hr);
        long minute = (l - day * msPerDay - hour * hr) / (min);
        long second = (l - day * msPerDay - hour * hr - minute * min) / (sec);
        onTickImpl(String.valueOf(day), format(hour), format(minute), format(second));
    }

    private String format(long time){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, time});
        }
        // Pads values below 10 with a leading zero, so 5 becomes "05"; days are not passed through
        // here and stay unpadded.
        return time >= 10 ? String.valueOf(time) : "0" + time;
    }


    private Activity getTopActivity(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Activity) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Only a BaseActivityManager exposes its mActs list, whose last entry is taken as the top
        // activity. Null is returned when the manager is another type, the list is null or empty,
        // the entry is null, or its activity has already been collected.
        IActivityManager activityManager = ActivityManagerFactory.create();
        if(activityManager instanceof BaseActivityManager){
            List<WeakReference<? extends Activity>> activities = ((BaseActivityManager) activityManager).mActs;
            if(activities != null && activities.size() > 0){
                WeakReference<? extends Activity> reference = activities.get(activities.size() - 1);
                if(reference != null){
                    return reference.get();
                }
            }
        }
        return null;
    }

    @Override
    public void onFinish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    /**
     * The base version only checks the hook; subclasses override it to show the four strings.
     */
    protected void onTickImpl(String days, String hours, String minutes, String seconds) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, days, hours, minutes, seconds});
        }
    }
}
