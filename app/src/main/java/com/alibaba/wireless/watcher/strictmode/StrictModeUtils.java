/*
 * Turns a StrictMode violation object into an error log. printLog does nothing unless the build is
 * debuggable. Otherwise it reads the violation's duration, throwable and stack through
 * ViolationInfoWrapper, plus the current launch status, on the caller's thread, then writes the
 * log from a TaskExecutor2 task. The profiling flags decide which log form is used, and the
 * detailed form appends at most two app stack frames chosen by filterStackTrace. Exceptions in
 * either the extraction or the logging are caught and handed to c_2.c with a message prefix
 * instead of being thrown.
 */
package com.alibaba.wireless.watcher.strictmode;

import android.util.Log;

import com.alibaba.wireless.watcher.ApmWatcher;
import com.taobao.message.datasdk.facade.dataCompose.c_2;

import logging.TaskExecutor2;
import logging.GlobalFlags;

public class StrictModeUtils {

    private static final String TAG = "Escape.strictmode";

    /**
     * Splits with a lookbehind so each piece keeps its trailing newline, then keeps only the first
     * two non-blank lines that start with a tab and "at com.alibaba" or "at com.taobao". For
     * frames android.os.X, com.alibaba.A, com.taobao.B, com.alibaba.C it returns the A and B
     * lines. A null trace gives an empty builder.
     */
    private static StringBuilder filterStackTrace(String stackTrace) {
        if (stackTrace == null) {
            return new StringBuilder();
        }
        StringBuilder s = new StringBuilder();
        String[] splits = stackTrace.split("(?<=\\n)");
        int count = 0;
        // keep at most two app frames
        for (String split : splits) {
            if (!split.trim().isEmpty() && (split.startsWith("\tat com.alibaba") || split.startsWith("\tat com.taobao"))) {
                s.append(split);
                count++;
                if (count >= 2) {
                    break;
                }
            }
        }

        return s;
    }

    public static void init() {
        GlobalFlags.isProfDetailEnabled();
    }

    public static void printLog(Object obj) {

        if (!GlobalFlags.isDebuggable()) {
            return;
        }

        try {
            // The values are copied into finals before posting, so the task logs a snapshot taken
            // on the caller's thread, including the launch status at the time of the violation.
            ViolationInfoWrapper wrapper = new ViolationInfoWrapper(obj);
            final int durationMillis = wrapper.getDurationMillis();
            final Throwable throwable = wrapper.getThrowable();
            final String launchStatus = ApmWatcher.getStatusStr();
            final String stackTrace = wrapper.getStackTrace();

            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Profiling without detail logs only the summary. With detail, the next
                        // branch logs the summary plus the filtered frames, so at most one of the
                        // two logs is written per call.
                        if (GlobalFlags.isProfEnabled() && !GlobalFlags.isProfDetailEnabled()) {
                            Log.e(StrictModeUtils.TAG, "launchStatus = " + launchStatus
                                    + ", durationMillis = "
                                    + durationMillis
                                    + ", throwable = " + throwable);
                        }
                        if (GlobalFlags.isProfEnabled() && GlobalFlags.isProfDetailEnabled()) {
                            StringBuilder s = filterStackTrace(stackTrace);

                            Log.e(StrictModeUtils.TAG, "launchStatus = " + launchStatus
                                    + ", durationMillis = "
                                    + durationMillis
                                    + ", throwable = " + throwable
                                    + ", stackTrace = " + s);

                        }
                    } catch (Throwable e) {
                        c_2.c(e, new StringBuilder("printLog out error "), TAG);
                    }

                }
            });
        } catch (Throwable t) {
            c_2.c(t, new StringBuilder("printLog wrapper error "), TAG);
        }
    }
}
