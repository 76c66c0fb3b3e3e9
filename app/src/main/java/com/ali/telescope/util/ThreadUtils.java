/*
 * Provides a check for whether the caller runs on the main looper's thread, and a formatter that
 * turns a stack trace array into text.
 */
package com.ali.telescope.util;

import android.os.Looper;

/**
 * ThreadUtils
 */

public class ThreadUtils {

    public static boolean isUiThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Returns null for a null array and an empty string for an empty one; null elements are
     * skipped, and every other frame becomes a line such as "a.B.run at:42".
     */
    public static String makeStackTrace(StackTraceElement[] traceElements) {
        if (traceElements == null) {
            return null;
        } else {
            StringBuilder stack = new StringBuilder();
            StackTraceElement[] stackTraceArr = traceElements;
            int length = traceElements.length;

            for (int i = 0; i < length; ++i) {
                StackTraceElement traceElement = stackTraceArr[i];
                if (traceElement != null) {
                    stack.append(traceElement.getClassName()).append(".");
                    stack.append(traceElement.getMethodName()).append(" at:");
                    stack.append(traceElement.getLineNumber()).append('\n');
                }
            }

            return stack.toString();
        }
    }
}
