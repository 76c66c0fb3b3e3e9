// Stand-in for the UT A/B-test SDK class TaskExecutor: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.util;

import android.util.Log;

public class TaskExecutor {
    public static void executeBackground(Object value) {
        Log.d("TaskExecutor", "executeBackground: " + String.valueOf(value));
    }

    public static Object executeBackground(Runnable runnable) {
        return null;
    }
}
