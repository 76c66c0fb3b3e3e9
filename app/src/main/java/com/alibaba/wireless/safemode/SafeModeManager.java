/*
 * Keeps one eagerly created manager that stores the application and, only for Activity-driven
 * launches, passes the app's version name to a crash listener, initializes the launch alarm and
 * registers a lifecycle observer.
 */
package com.alibaba.wireless.safemode;

import android.app.Application;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.wireless.safemode.watchdog.LaunchdogAlarm;
import com.alibaba.wireless.safemode.watchdog.LaunchdogCrossObserver;

public class SafeModeManager {
    private LaunchdogAlarm mAlarm;
    private Application mApp;
    private String mVersion;
    /**
     * Created at class load, so getInstance never returns null.
     */
    private static SafeModeManager instance = new SafeModeManager();

    public static SafeModeManager getInstance(){
        return instance;
    }

    /**
     * 初始化safemode，只在启动流程中
     */
    public void init(Application context) {
        this.mApp = context;
        //判断启动流程是否是Activity
        if (WhyLaunch.isActivity()) {
            try {
                // If the lookup throws, mVersion stays null and the listener receives null.
                mVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
            }
            MotuCrashReporter.getInstance().setCrashCaughtListener(new SafeModeCrashListener(mApp, mVersion));
            LaunchdogAlarm.init(context);
            context.registerActivityLifecycleCallbacks(new LaunchdogCrossObserver());
        }
    }
}
