/*
 * A Telescope plugin that reports uncaught exceptions together with the name of the last activity
 * seen. onCreate stores the context in a static field, subscribes to broadcast 1 and adds an
 * uncaught-exception handler that calls send. onEvent updates the static page name from activity
 * events. send builds an ExceptionBean from the current time and that name and passes it to the
 * bean reporter.
 */
package com.alibaba.wireless.telescope.exception;

import android.app.Activity;
import android.app.Application;

import com.ali.telescope.base.event.ActivityEvent;
import com.ali.telescope.base.event.Event;
import com.ali.telescope.base.plugin.ITelescopeContext;
import com.ali.telescope.base.plugin.Plugin;
import com.alibaba.wireless.util.Handler_;

import org.json.JSONObject;

public class ExceptionPlugin extends Plugin {
    /**
     * This is static so the static send can reach it, which means send depends on onCreate having
     * run first.
     */
    private static ITelescopeContext mTelescopeContext;
    /**
     * Stays "default" until an activity event with subEvent 3 arrives.
     */
    private static String sPageName = "default";

    public void onCreate(Application application, ITelescopeContext context, JSONObject jsonArgs) {
        mTelescopeContext = context;
        mTelescopeContext.registerBroadcast(1, pluginID);
        Handler_.addUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable throwable) {
                ExceptionPlugin.send(throwable);
            }
        });
    }

    public void onEvent(int broadcastId, Event event) {
        super.onEvent(broadcastId, event);
        if (broadcastId == 1 && event != null && (event instanceof ActivityEvent)) {
            ActivityEvent activityEvent = (ActivityEvent) event;
            Activity currentActivity = activityEvent.target;
            // Only subEvent 3 updates the name; other activity sub-events leave the previous page
            // name in place.
            if (currentActivity != null && 3 == activityEvent.subEvent) {
                sPageName = currentActivity.getClass().getSimpleName();
            }
        }
    }

    public static void send(Throwable throwable) {
        long time = System.currentTimeMillis();
        mTelescopeContext.getBeanReport().send(new ExceptionBean(time, sPageName, throwable, true));
    }
}
