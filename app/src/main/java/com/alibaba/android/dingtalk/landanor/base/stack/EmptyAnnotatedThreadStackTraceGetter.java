/*
 * Returns one shared zero-length array for every target, null included, so callers get no frames
 * but never null.
 */
package com.alibaba.android.dingtalk.landanor.base.stack;

public final class EmptyAnnotatedThreadStackTraceGetter implements IAnnotatedThreadStackTraceGetter {

    public static final AnnotatedStackTraceElement[] EMPTY_STACK_TRACE = new AnnotatedStackTraceElement[]{};

    @Override
    public AnnotatedStackTraceElement[] get(Thread target) {
        return EMPTY_STACK_TRACE;
    }
}
