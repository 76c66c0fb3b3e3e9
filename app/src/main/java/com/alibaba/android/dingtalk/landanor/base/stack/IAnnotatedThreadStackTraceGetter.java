package com.alibaba.android.dingtalk.landanor.base.stack;

/**
 * Get target thread's stack trace
 */
public interface IAnnotatedThreadStackTraceGetter {
    /**
     * Shown implementations may return null or an empty array.
     */
    AnnotatedStackTraceElement[] get(Thread target);
}
