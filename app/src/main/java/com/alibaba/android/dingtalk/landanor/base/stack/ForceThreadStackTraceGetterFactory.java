/*
 * Picks and caches a getter from the platform alone, ignoring the abort marker files that
 * AnnotatedThreadStackTraceGetterFactory reads. getThreadStackTraceGetter runs init lazily, once,
 * under the class lock. The reflective getter is used on API 28 and above with a legacy SDK;
 * otherwise the getter based on Thread.getStackTrace is used. A non-reflective choice reports
 * deadlock detection as not applicable.
 */
package com.alibaba.android.dingtalk.landanor.base.stack;

import android.os.Build;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;

import anr.canary.compat.SdkVersionChecker;
import viability.ViabilityReporter;

/**
 * Factory for {@link IAnnotatedThreadStackTraceGetter }
 */
public final class ForceThreadStackTraceGetterFactory {

    /**
     * volatile so that the double-checked read in getThreadStackTraceGetter sees a fully assigned
     * getter.
     */
    public static volatile IAnnotatedThreadStackTraceGetter threadStackTraceGetter;

    public static IAnnotatedThreadStackTraceGetter getThreadStackTraceGetter() {
        if (threadStackTraceGetter == null) {
            synchronized (ForceThreadStackTraceGetterFactory.class) {
                if (threadStackTraceGetter == null) {
                    init();
                }
            }
        }
        return threadStackTraceGetter;
    }

    public static void init() {
        // Unlike the marker-based factory, API 30 and the default_stack_mark_ file do not rule out
        // reflection here.
        boolean enableReflectiveGetter = Build.VERSION.SDK_INT >= 28 && SdkVersionChecker.isLegacySdk(); //use get stack trace by reflection invoke method
        if (enableReflectiveGetter) {
            threadStackTraceGetter = new ReflectiveAnnotatedThreadStackTraceGetter();
            ACLog.info("ForceThreadStackTraceGetterFactory, Create AnnotatedThreadStackTraceGetter");
        } else {
            threadStackTraceGetter = new DefaultAnnotatedThreadStackTraceGetter();
            ACLog.info("ForceThreadStackTraceGetterFactory, Create DefaultAnnotatedThreadStackTraceGetter");
        }
        // The reflective getter reports SUCCESS or FAIL itself when it is used.
        if (!(threadStackTraceGetter instanceof ReflectiveAnnotatedThreadStackTraceGetter)) {
            final ViabilityReporter viabilityReporter = ViabilityReporter.ViabilityReporterHolder.INSTANCE;
            viabilityReporter.dispatchViability(ViabilityType.DEAD_LOCK_DETECT, ViabilityResult.NA, 0);
        }
    }
}
