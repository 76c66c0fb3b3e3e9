// Stand-in for the IM SDK class BaseAdvice (com.alibaba.mobileim.aop.BaseAdvice): the base of the app's advices: made for the pointcut it customizes.
package com.alibaba.mobileim.aop;

public class BaseAdvice implements Advice {
    protected final Pointcut pointcut;

    public BaseAdvice(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    public Pointcut getPointcut() {
        return pointcut;
    }
}
