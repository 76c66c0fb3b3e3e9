// Stand-in for the IM SDK class AdviceBinder (com.alibaba.mobileim.aop.AdviceBinder): which advice class the app binds to each pointcut (kept for this process).
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {
    private static final Map<PointCutEnum, Class<? extends BaseAdvice>> BINDINGS =
            new EnumMap<PointCutEnum, Class<? extends BaseAdvice>>(PointCutEnum.class);

    private AdviceBinder() {
    }

    public static void bindAdvice(PointCutEnum pointcut, Class<? extends BaseAdvice> adviceClass) {
        synchronized (BINDINGS) {
            BINDINGS.put(pointcut, adviceClass);
        }
    }

    /** The advice class bound to the pointcut, or null. */
    public static Class<? extends BaseAdvice> getAdviceClass(PointCutEnum pointcut) {
        synchronized (BINDINGS) {
            return BINDINGS.get(pointcut);
        }
    }
}
