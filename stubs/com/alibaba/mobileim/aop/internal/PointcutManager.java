// Stand-in for the IM SDK class PointcutManager (com.alibaba.mobileim.aop.internal.PointcutManager): only the members that the app calls.
package com.alibaba.mobileim.aop.internal;

public class PointcutManager {
    private com.alibaba.mobileim.aop.Advice advices;

    public int pointcut;

    public com.alibaba.mobileim.aop.Advice getAdvices() {
        return advices;
    }
}
