/*
 * Adapts AnnotatedStackTraceElement items to IStackFrameGetter so that frame filtering can read a
 * plain StackTraceElement from an untyped item.
 */
package com.alibaba.android.dingtalk.landanor.base.aggre;

import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;

/**
 * @Classname AnnotatedFrameGetter
 */
public final class AnnotatedFrameGetter implements IStackFrameGetter {

    @Override
    public final StackTraceElement getFrame(Object param) {
        // Null input yields null. Any non-null input must be an AnnotatedStackTraceElement, or the
        // cast throws ClassCastException.
        if (null != param) {
            AnnotatedStackTraceElement element = (AnnotatedStackTraceElement) param;
            return element.getStackTraceElement();
        } else {
            return null;
        }
    }
}
