/*
 * Static facade over one shared Tracker that TrackerFactory builds when this class is first used.
 * Each method delegates to the matching Tracker method, so Tracker's swallowing and forwarding
 * rules apply.
 */
package com.taobao.taopai.tracking;

import java.util.concurrent.Callable;

public class Trackers {
    /**
     * Created once during class initialization; every static call here goes to this same instance.
     */
    public static final Tracker TRACKER = TrackerFactory.newTracker();
    public static final void sendError(int code, Throwable throwable) {
        TRACKER.sendError(code, throwable);
    }

    /**
     * bussiness and march arrive in Tracker as errorSource and innerDetail.
     */
    public static void sendMessage(String bussiness, String march, Callable<String> callable) {
        TRACKER.sendMessage(bussiness, march, callable);
    }

    public static void sendMessage(String bussiness, String march, Throwable t, Callable<String> callable) {
        TRACKER.sendMessage(bussiness, march, t, callable);
    }

    public static void sendMessage(String bussiness, String march, Throwable t, String msg) {
        TRACKER.sendMessage(bussiness, march, t, msg);
    }

    public static void sendMessage(String bussiness, String march, Throwable t) {
        TRACKER.sendMessage(bussiness, march, t);
    }

    public static void sendMessage(String bussiness, String march, String msg) {
        TRACKER.sendMessage(bussiness, march, msg);
    }

    /**
     * Formatting happens inside Tracker, so bad format arguments do not throw here.
     */
    public static void sendMessage(String bussiness, String march, String fmt, Object... args) {
        TRACKER.sendMessage(bussiness, march, fmt, args);
    }

    public static void sendEvent(String arg, String... params) {
        TRACKER.sendEvent(arg, params);
    }
}
