/*
 * Schedules and cancels a one-shot wake-up alarm that sends an app-widget update broadcast to
 * HomeWidgetProvider after timeInterval milliseconds. startAlarm and cancelAlarm both build the
 * PendingIntent and get the AlarmManager through createPendingIntent before using them. Each
 * public method first asks InstrumentAPI whether $surgeonFlag handles its id, and if so passes the
 * call to it and skips its own body.
 */
package com.alibaba.wireless.search.widget.home;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.PendingIntentAdapter;

public class HomeWidgetRefreshAlarm {
    private static transient ISurgeon $surgeonFlag;
    public Context context;

    /**
     * Milliseconds, used both as the delay before the alarm and, from API 28, as the window
     * length; the default is 600000.
     */
    public int timeInterval = 10 * 60 * 1000; //10 min

    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    public HomeWidgetRefreshAlarm(Context context, int timeInterval) {
        this.context = context;
        this.timeInterval = timeInterval;
    }

    public HomeWidgetRefreshAlarm(Context context) {

        this.context = context;
    }

    public void startAlarm() {

        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }

        createPendingIntent();

        // With the default 600000, the exact alarm fires 10 minutes after now; from API 28 it may
        // fire anywhere from 10 to 20 minutes after now.
        if(Build.VERSION.SDK_INT < 28){
            // 定时任务触发时，CPU 不处于休眠状态
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeInterval,
                    pendingIntent);
        }else{
            // From API 28 on, use a delivery window starting after one interval and lasting timeInterval
            alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeInterval,
                    timeInterval,
                    pendingIntent);
        }

    }
    /**
     * Also works on a fresh object: it builds the same PendingIntent that startAlarm set, so the
     * alarm a former provider object started is found and cancelled.
     */
    public void cancelAlarm() {

        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        // The field is null when this object never ran startAlarm; createPendingIntent also sets
        // alarmManager, which cancel needs.
        if (pendingIntent == null) {
            createPendingIntent();
        }
        alarmManager.cancel(pendingIntent);
    }

    private void createPendingIntent() {
        Intent intent = new Intent(context, HomeWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Uses request code 0 with a fixed action, component and category, so every call describes
        // the same broadcast.
        pendingIntent = PendingIntentAdapter.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public int getTimeInterval() {

        if (InstrumentAPI.support($surgeonFlag, "3")) {
            // The dispatch result is unboxed to int, so the handler must return an Integer.
            return (int) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {

        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,timeInterval});
            return;
        }
        this.timeInterval = timeInterval;
    }
}
