// Stand-in for the IM SDK class AdviceObjectInitUtil (com.alibaba.mobileim.aop.AdviceObjectInitUtil): makes the advice that AdviceBinder binds to a pointcut, through its (Pointcut) constructor, and registers it with the pointcut.
package com.alibaba.mobileim.aop;

import android.util.Log;
import java.lang.reflect.Constructor;

public class AdviceObjectInitUtil {
    private static final String TAG = "AdviceObjectInitUtil";

    private AdviceObjectInitUtil() {
    }

    /** A new advice of the class bound to the kind of pointcut, for this pointcut; null when none is bound or it cannot be made. */
    public static BaseAdvice initAdvice(PointCutEnum kind, Pointcut pointcut) {
        Class<? extends BaseAdvice> cls = AdviceBinder.getAdviceClass(kind);
        if (cls == null) {
            return null;
        }
        try {
            Constructor<? extends BaseAdvice> c = cls.getConstructor(Pointcut.class);
            BaseAdvice advice = c.newInstance(pointcut);
            if (pointcut != null) {
                pointcut.registerAdvice(advice);
            }
            return advice;
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "cannot make advice " + cls.getName() + " for " + kind, e);
            return null;
        }
    }
}
