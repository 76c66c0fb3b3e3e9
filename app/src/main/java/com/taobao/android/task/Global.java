/*
 * Static settings for slow-task reporting: the two type labels, a timeout threshold that defaults
 * to 3000, and an async hook switch, plus helpers that save and read these in a private
 * SharedPreferences file. Every helper is a no-op, or returns the default, while no context is
 * set. The save and read helpers never touch the in-memory fields, so the threshold that
 * getTimeoutThreshold returns changes only when that field is assigned.
 */
package com.taobao.android.task;

import android.content.Context;

public class Global {

    static final String TYPE_COORDINATOR = "COORDINATOR_TASK";

    static final String TYPE_ASYNC = "ASYNC_TASK";

    private static final String SKI_SP_NAME = "ski_timeout_threshold";

    private static final String SKI_SP_THRESHOLD_KEY = "threshold";

    private static final String SKI_SP_ASYNC_TASK_SWITCH_KEY = "async_task_switch";

    private static final int TIMEOUT_THRESHOLD_DEFAULT = 3000;

    private static Context sContext;

    /**
     * Read by AsyncTaskExecutor on every task run to decide whether the run is reported.
     */
    private static int timeoutThreshold = TIMEOUT_THRESHOLD_DEFAULT;

    private static boolean asyncTaskHookSwitch = true;

    private Global() {

    }

    static Context getContext() {
        return sContext;
    }

    static int getTimeoutThreshold() {
        return timeoutThreshold;
    }

    static boolean isAsyncTaskHookSwitch() {
        return asyncTaskHookSwitch;
    }

    static void saveTimeoutThresholdIntoSP(int threshold) {
        if (sContext != null) {
            sContext.getSharedPreferences(SKI_SP_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putInt(SKI_SP_THRESHOLD_KEY, threshold)
                    .apply();
        }
    }

    /**
     * Falls back to 3000 both when no context is set and when the key has never been saved.
     */
    static int getTimeoutThresholdFromSP() {
        if (sContext != null) {
            return sContext.getSharedPreferences(SKI_SP_NAME, Context.MODE_PRIVATE)
                    .getInt(SKI_SP_THRESHOLD_KEY, TIMEOUT_THRESHOLD_DEFAULT);
        }
        return TIMEOUT_THRESHOLD_DEFAULT;
    }

    static void saveAsyncTaskHookSwitch(int value) {
        if (sContext != null) {
            sContext.getSharedPreferences(SKI_SP_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putInt(SKI_SP_ASYNC_TASK_SWITCH_KEY, value)
                    .apply();
        }
    }

    /**
     * The switch is stored as an int, and only the value 1 counts as on: 0 or 2 give false. A
     * missing key reads as 1, and a missing context also gives true.
     */
    static boolean getAsyncTaskHookSwitchFormSP() {
        return sContext == null || sContext.getSharedPreferences(SKI_SP_NAME, Context.MODE_PRIVATE)
                .getInt(SKI_SP_ASYNC_TASK_SWITCH_KEY, 1) == 1;
    }

    public static void init(Context context) {
    }
}
