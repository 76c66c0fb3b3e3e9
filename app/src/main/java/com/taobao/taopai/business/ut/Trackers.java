/*
 * Static entry points that forward each call unchanged to one shared ModuleTracker, so callers can
 * report errors, events and messages without holding a tracker of their own.
 */
package com.taobao.taopai.business.ut;

import java.util.concurrent.Callable;

public class Trackers {
    /**
     * Created when Trackers is first loaded and shared by every static method here and by any code
     * reading TRACKER directly.
     */
    public static final ModuleTracker TRACKER = new ModuleTracker();
    
    public static final void sendError(int id, Throwable throwable) {
        TRACKER.sendError(id, throwable);
    }

    public static void sendEvent(String actionName, String... keysAndValues) {
        TRACKER.sendEvent(actionName, keysAndValues);
    }

    public static void sendMessage(String prefix, String messageId, Callable<String> factory) {
        TRACKER.sendMessage(prefix, messageId, factory);
    }

    public static void sendMessage(String prefix, String messageId, Throwable throwable, Callable<String> factory) {
        TRACKER.sendMessage(prefix, messageId, throwable, factory);
    }

    public static void sendMessage(String prefix, String messageId, Throwable throwable, String message) {
        TRACKER.sendMessage(prefix, messageId, throwable, message);
    }

    public static void sendMessage(String prefix, String messageId, Throwable throwable) {
        TRACKER.sendMessage(prefix, messageId, throwable);
    }

    public static void sendMessage(String prefix, String messageId, String message) {
        TRACKER.sendMessage(prefix, messageId, message);
    }

    public static void sendMessage(String prefix, String messageId, String format, Object... args) {
        TRACKER.sendMessage(prefix, messageId, format, args);
    }
}
