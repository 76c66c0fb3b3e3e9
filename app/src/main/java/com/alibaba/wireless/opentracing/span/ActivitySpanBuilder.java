/*
 * Builds ActivitySpanImp objects. start() starts the Falco span from the inherited builder and
 * wraps it, so tags added before start are part of that span. Because the constructor is
 * protected, newInstance is the way outside code creates one.
 */
package com.alibaba.wireless.opentracing.span;

import com.alibaba.wireless.opentracing.base.LifeComponentSpanBuilder;

public class ActivitySpanBuilder extends LifeComponentSpanBuilder<ActivitySpanImp> {

    protected ActivitySpanBuilder(String serviceName, String methodName) {
        super(serviceName, methodName);
    }

    @Override
    public ActivitySpanImp start() {
        return new ActivitySpanImp(mFalcoSpanBuilder.start());
    }

    public static ActivitySpanBuilder newInstance(String serviceName, String methodName) {
        return new ActivitySpanBuilder(serviceName, methodName);
    }
}
