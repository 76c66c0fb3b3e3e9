/*
 * Runs store work one task at a time on a single background HandlerThread created when the class
 * loads. postRunnable wraps each task so that an Exception is reported through
 * VelsaRoMonitor.recordThrowable, tagged "exception" and labelled with the caller's scene, action
 * name and action type.
 */
package com.taobao.android.velsaro.safe;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

public class VelsaRoStoreHelper {

    private static HandlerThread userActionHandlerThread;

    private static Handler trackCenterHandler;

    static {
        // The thread is started once in the static initializer and never quit, so every posted
        // task shares its looper and runs in posting order.
        userActionHandlerThread = new HandlerThread("UserActionHandlerThread");
        userActionHandlerThread.start();
        trackCenterHandler = new Handler(userActionHandlerThread.getLooper());
    }

    public static void postRunnable(Runnable runnable, String scene, String actionType, String actionName) {
        Runnable catchRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    // In debug builds recordThrowable rethrows as a RuntimeException, which leaves
                    // this catch on the handler thread.
                    recordFailureAction(e, scene, actionName, actionType);
                }
            }
        };
        // Only the wrapper is posted, so the original runnable object passed here cannot be
        // matched by removeRunnable.
        trackCenterHandler.post(catchRunnable);
    }

    /**
     * Takes back a runnable posted straight to the track-center thread that has not run yet.
     */
    public static void removeRunnable(Runnable runnable) {
        trackCenterHandler.removeCallbacks(runnable);
    }

    public static void recordFailureAction(Exception e, String scene, String actionName, String actionType) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("actionType", actionType);
        stringStringHashMap.put("actionName", actionName);
        VelsaRoMonitor.recordThrowable("exception", scene, stringStringHashMap, e);
    }
}
