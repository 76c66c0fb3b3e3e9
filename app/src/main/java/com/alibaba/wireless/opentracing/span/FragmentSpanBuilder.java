/*
 * Builds FragmentSpanImp objects. start() starts the Falco span from the inherited builder and
 * wraps it, so tags and a parent set before start belong to that span. Because the constructor is
 * protected, newInstance is the way to create one.
 */
package com.alibaba.wireless.opentracing.span;

import com.alibaba.wireless.opentracing.base.LifeComponentSpanBuilder;

public class FragmentSpanBuilder extends LifeComponentSpanBuilder<FragmentSpanImp> {

    protected FragmentSpanBuilder(String serviceName, String methodName) {
        super(serviceName, methodName);
    }
    @Override
    public FragmentSpanImp start() {
        return new FragmentSpanImp(mFalcoSpanBuilder.start());
    }

    public static FragmentSpanBuilder newInstance(String serviceName, String methodName){
        return new FragmentSpanBuilder(serviceName, methodName);
    }
}
