/*
 * Wraps each frame from Thread.getStackTrace, in the same order, in an AnnotatedStackTraceElement
 * with no lock data. A null target or an empty trace yields null rather than an empty array.
 */
package com.alibaba.android.dingtalk.landanor.base.stack;

import app.landanor.util.CanaryUtils;

/**
 * Get stack trace by thread's getStackTrace method
 */
public final class DefaultAnnotatedThreadStackTraceGetter implements IAnnotatedThreadStackTraceGetter {

    @Override
    public AnnotatedStackTraceElement[] get(Thread target) {
        if (target == null) {
            return null;
        }
        StackTraceElement[] stackTrace = target.getStackTrace();
        if (CanaryUtils.isArrayEmpty(stackTrace)) return null;
        int length = stackTrace.length;
        AnnotatedStackTraceElement[] elements = new AnnotatedStackTraceElement[length];
        for (int i = 0; i < length; i++) {
            elements[i] = new AnnotatedStackTraceElement(stackTrace[i]);
        }
        return elements;
    }
}
