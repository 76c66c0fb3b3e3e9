// Stand-in for the IM SDK class PointcutManager (com.alibaba.mobileim.aop.internal.PointcutManager): the base of the app's pointcut managers. It holds the screen or widget it serves (the join point) and the advice registered for it, which the subclasses ask with getAdvices().
package com.alibaba.mobileim.aop.internal;

import com.alibaba.mobileim.aop.Advice;

public class PointcutManager<T> {
    protected T pointcut;
    private Advice advices;

    public PointcutManager(T pointcut) {
        this.pointcut = pointcut;
    }

    /** Keeps the advice for this join point; a later one takes the place of an earlier one. */
    public void registerAdvice(Advice advice) {
        this.advices = advice;
    }

    /** The advice registered for this join point, or null when the app bound none. */
    public Advice getAdvices() {
        return advices;
    }
}
