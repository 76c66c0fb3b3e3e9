/*
 * Runs the app's deferred startup steps once each. initBaseContext schedules the launch tasks and
 * then forwards attachBaseContext to the stored AppDelegate, and runOnCreate forwards onCreate to
 * it. Two static flags keep a repeated call from doing either step twice. setAppDelegate must be
 * called before either step, because both dereference appDelegate. runLaunchTasks only posts work
 * to TaskExecutor2, and only when the launcher A/B check hits.
 */
package com.alibaba.wireless.launch;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.launcher.biz.Utils;
import com.alibaba.wireless.launcher.biz.opt.ANROpt;
import com.alibaba.wireless.launcher.biz.opt.PreloadSo;
import com.alibaba.wireless.launcher.biz.opt.PreloadSp;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.yasuo.launcher.bootstrap.AppDelegate;
import logging.TaskExecutor2;

public final class LaunchOptimizer {
    public static boolean appCreated;
    public static boolean baseContextAttached;

    public static void initBaseContext() {
        if (isDisabled()) {
            return;
        }

        // The flag is set before any work, so a later call will not run the tasks again, even if
        // scheduling failed this time.
        if (!baseContextAttached) {
            baseContextAttached = true;

            Application application = AppUtil.getApplication();

            // A failure while scheduling is logged and swallowed, so the delegate's
            // attachBaseContext below still runs.
            try {
                runLaunchTasks(application);
            } catch (Throwable t) {
                Log.e("launch-opt", "", t);
            }

            appDelegate.attachBaseContext(application);
        }
    }

    public static boolean isDisabled() {
        return false;
    }

    public static void runOnCreate() {
        if (isDisabled()) {
            return;
        }

        if (!appCreated) {
            appCreated = true;
            appDelegate.onCreate();
        }
    }

    public static AppDelegate appDelegate;

    public static void setAppDelegate(AppDelegate appDelegate) {
        LaunchOptimizer.appDelegate = appDelegate;
    }

    public static void runLaunchTasks(final Application application) {
        // If the A/B check misses for this application, nothing is posted and startup continues
        // without preloading.
        if (!Utils.isLauncherABHit(application)) {
            return;
        }

        // 1、预加载so
        TaskExecutor2.post(new Runnable() {
            @Override
            public void run() {
                PreloadSo.run();
            }
        });

        // 2、预加载sp
        TaskExecutor2.post(new Runnable() {
            @Override
            public void run() {
                // Opens the "launcherSP" preferences file on the worker before PreloadSp runs.
                application.getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
                PreloadSp.run(application);
            }
        });

        // 3、启动anr优化
        TaskExecutor2.postBackground(new Runnable() {
            @Override
            public void run() {
                // Unlike the two tasks above, this one is posted with postBackground.
                ANROpt.run(application);
            }
        });

    }
}
