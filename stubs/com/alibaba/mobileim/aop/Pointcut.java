// Stand-in for the IM SDK interface Pointcut (com.alibaba.mobileim.aop.Pointcut): a place of the IM kit (screen or widget) that takes the app's advices.
package com.alibaba.mobileim.aop;

public interface Pointcut {
    void registerAdvice(Advice advice);
}
