/*
 * Schedules two repeating wall-clock alarms, one that zips log files and one that uploads them,
 * and handles their broadcasts with receivers owned by the singleton. getInstance creates the
 * instance once and registers both receivers on the first Context it gets. startUpload then arms
 * the alarms, stopUpload cancels them, and destroy unregisters the receivers. Neither receiver
 * does work itself; each posts a task to the handler from LocalHandlerManager, which zips through
 * LogClickedOperator or uploads through LogTrack.
 */
package com.alibaba.tcms.track;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.alibaba.tcms.service.LocalHandlerManager;
import com.alibaba.tcms.track.operator.LogClickedOperator;
import com.alibaba.tcms.utils.PushLog;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class LogFileUploadManager {

    private static final String TAG = LogFileUploadManager.class.getSimpleName();

    private Context context;

    private AlarmManager alarmManager;

    private PendingIntent fileUploadIntent;

    private PendingIntent fileZipIntent;

    private LogFileUploadAlarm logFileUploadAlarm = new LogFileUploadAlarm();

    private LogZipAlarm logZipAlarm = new LogZipAlarm();

    /**
     * These action strings both name the broadcast each PendingIntent sends and filter the
     * matching receiver. The two PendingIntents share request code 0 but stay distinct because
     * their actions differ.
     */
    private static final String COM_ALIBABA_TCMS_LOG_FILE_UPLOAD_ALARM = "com.alibaba.tcms.LOG_FILE_UPLOAD_ALARM";

    private static final String COM_ALIBABA_TCMS_LOG_FILE_ZIP_ALARM = "com.alibaba.tcms.LOG_FILE_ZIP_ALARM";

    private static LogFileUploadManager instance;

    private LogFileUploadManager() {
        // do nothing
    }

    /**
     * Synchronized so concurrent first calls create and register only one instance, and the
     * context argument is used only on the first call. instance is assigned before init runs
     * because init reads the receivers through instance.
     */
    public static synchronized LogFileUploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogFileUploadManager();
            instance.init(context);
        }
        return instance;
    }

    /**
     * Keeps the context for building PendingIntents later and initializes LogClickedOperator with
     * the same context.
     */
    private void init(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(COM_ALIBABA_TCMS_LOG_FILE_UPLOAD_ALARM);
        context.registerReceiver(instance.logFileUploadAlarm, filter);

        IntentFilter fileZipFilter = new IntentFilter();
        fileZipFilter.addAction(COM_ALIBABA_TCMS_LOG_FILE_ZIP_ALARM);
        context.registerReceiver(instance.logZipAlarm, fileZipFilter);
        LogClickedOperator.getInstance().init(context);
    }

    /**
     * Unregisters both receivers through the application context, then drops the receivers and the
     * alarm manager.
     */
    public void destroy() {
        if (instance != null) {
            instance.context.getApplicationContext().unregisterReceiver(instance.logFileUploadAlarm);
            instance.context.getApplicationContext().unregisterReceiver(instance.logZipAlarm);
            instance.logFileUploadAlarm = null;
            instance.logZipAlarm = null;
            instance.alarmManager = null;
        }

    }

    /**
     * Needs getInstance to have run so context and alarmManager are set. Calling it again rebuilds
     * equal PendingIntents, so AlarmManager replaces both existing alarms.
     */
    public void startUpload() {
        fileZipIntent = PendingIntent.getBroadcast(context, 0, new Intent(
                COM_ALIBABA_TCMS_LOG_FILE_ZIP_ALARM), 0);
        // The zip alarm's first trigger is 00:05:00.000 of the previous day; a call at 15:30
        // yields 00:05 yesterday, already past, so the alarm fires at once and then every
        // 7,000,000 ms (1 h 56 min 40 s). RTC alarms do not wake the device.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 5);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 7000000L, fileZipIntent);
        fileUploadIntent = PendingIntent.getBroadcast(context, 0, new Intent(
                COM_ALIBABA_TCMS_LOG_FILE_UPLOAD_ALARM), 0);

        // The upload alarm fires first now and then every 2 * 60 * 60 * 1000 = 7,200,000 ms, which
        // is two hours.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 2 * 60 * 60 * 1000,
                fileUploadIntent);
    }

    /**
     * Each null check skips an alarm that startUpload has not set. Cancelling both the alarm and
     * the PendingIntent removes the schedule and the intent itself.
     */
    public void stopUpload() {
        if (fileUploadIntent != null) {
            alarmManager.cancel(fileUploadIntent);
            fileUploadIntent.cancel();
        }
        if (fileZipIntent != null) {
            alarmManager.cancel(fileZipIntent);
            fileZipIntent.cancel();
        }
    }

    class LogZipAlarm extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // If LocalHandlerManager has no handler, this broadcast is dropped and nothing is
            // zipped until the next alarm.
            Handler handler = LocalHandlerManager.getInstance().getHandler();
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        PushLog.d(TAG, "----begin to zip log file");
                        File logDir = LogClickedOperator.getInstance().getLogFileDir();
                        // Zips the same log directory twice, first with 1 and then with 2 as the
                        // second argument, on the handler's thread.
                        LogClickedOperator.getInstance().zipFile(logDir, 1, false);
                        LogClickedOperator.getInstance().zipFile(logDir, 2, false);
                    }
                });
            }
        }

    }

    class LogFileUploadAlarm extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Same hand-off as LogZipAlarm: without a handler this upload is skipped until the
            // next alarm.
            Handler handler = LocalHandlerManager.getInstance().getHandler();
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        PushLog.d(TAG, "----begin to upload log file");
                        LogTrack.getInstance().uploadLogFile();
                    }
                });
            }
        }

    }
}
