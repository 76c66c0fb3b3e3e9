/*
 * Holds a process-wide flag that AbortOccurMarkCallback sets after an intercepted abort on a
 * library thread.
 */
package com.alibaba.android.dingtalk.landanor.base.stack;

public final class StackFallbackState {
    public static boolean emptyStackMarked = false;
}
