/*
 * Returns the calling thread's current stack as one string built by Arrays.toString.
 */
package com.taobao.message.kit.util;

import java.util.Arrays;

public class StackTraceUtil {
    public static String getCurrentStackTrace() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        return Arrays.toString(elements);
    }
}
