/*
 * Job that checks whether TCMSService is running in this app's ":TcmsService" process and starts
 * it if not. On Android O and later it first calls startForeground, with a notification built from
 * the app icon, when that icon exists. Any failure while starting is caught and logged. The job
 * always reports its work as done right away and never asks to be rescheduled.
 */
package com.alibaba.tcms.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

/**
 * JobService and JobParameters need API 21, which is why the class targets that level.
 */
@TargetApi(21)
public class KeepAliveService extends JobService {
    private static final String TAG = "KeepAliveService";
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed if it was
        // started with startService.
        return START_STICKY;
    }
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "JobCall");
        boolean isRunning = isServiceRunning(this, TCMSService.class.getName());
        if (!isRunning) {
            Intent service = new Intent(this, TCMSService.class);
            Log.d(TAG, "onStartJob");
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PackageManager manager = getPackageManager();
                    PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                    int icon = info.applicationInfo.icon;
                    // An icon id of 0 means the app has no icon resource, so the notification and
                    // startForeground are skipped but startService still runs.
                    if (icon != 0) {
                        Notification.Builder builder = new Notification.Builder(this);
                        builder.setSmallIcon(icon);
                        Notification notification = builder.build();
                        startForeground(10001, notification);
                    }
                    startService(service);
                } else {
                    startService(service);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Log.d(TAG, "startService exception");
            }
        }
        // Returning false tells JobScheduler the work finished inside this call, so jobFinished is
        // not needed.
        return false;
    }
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks JobScheduler not to reschedule the job when it is stopped early.
        return false;
    }
    private boolean isServiceRunning(Context context, String serviceName){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, though newer Android versions return
        // only the caller's own services.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        if(runningServiceInfos == null || runningServiceInfos.size() == 0){
            return false;
        }
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfos){
            // A match needs this package, the exact class name, and a process name containing
            // ":TcmsService"; a matching class in another process does not count.
            if (serviceInfo.service.getPackageName().equals(context.getPackageName())
                    && serviceName.equals(serviceInfo.service.getClassName())
                    && serviceInfo.process.contains(":TcmsService")) {
                return true;
            }
        }
        return false;
    }
}
