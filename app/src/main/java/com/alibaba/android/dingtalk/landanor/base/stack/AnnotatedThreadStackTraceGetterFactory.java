/*
 * Chooses one stack trace getter for the process and caches it. The choice depends on the API
 * level, the SDK check, and marker files that AbortOccurMarkCallback writes after earlier aborts.
 * getThreadStackTraceGetter runs init lazily, once, under the class lock. init also registers the
 * abort callback. Because markers are read only inside init, markers written now affect only a
 * later init. When the chosen getter is not the reflective one, deadlock detection is reported as
 * not applicable.
 */
package com.alibaba.android.dingtalk.landanor.base.stack;

import android.os.Build;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.android.dingtalk.anrcanary.compat.LandaNorCompat;

import anr.canary.compat.FallbackManager;
import anr.canary.compat.SdkVersionChecker;
import app.landanor.util.CanaryUtils;
import viability.ViabilityReporter;

/**
 * Factory for {@link IAnnotatedThreadStackTraceGetter }
 */
public final class AnnotatedThreadStackTraceGetterFactory {

    /**
     * volatile so that the double-checked read in getThreadStackTraceGetter sees a fully assigned
     * getter.
     */
    public static volatile IAnnotatedThreadStackTraceGetter threadStackTraceGetter;

    public static IAnnotatedThreadStackTraceGetter getThreadStackTraceGetter() {
        if (threadStackTraceGetter == null) {
            synchronized (AnnotatedThreadStackTraceGetterFactory.class) {
                if (threadStackTraceGetter == null) {
                    init();
                }
            }
        }
        return threadStackTraceGetter;
    }

    /**
     * Calling init directly replaces the cached getter and calls addAbortOccurCallback again.
     */
    public static void init() {
        LandaNorCompat.addAbortOccurCallback(new AbortOccurMarkCallback());
        FallbackManager.getCanaryFile(CanaryUtils.appContext, "force_disable_empty_stack_mark_");

        // On API 31 and above the empty-stack path is taken without reading the marker. Below
        // that, only the empty_stack_mark_ file decides.
        boolean fallbackEmptyStackTrace = Build.VERSION.SDK_INT >= 31 ? true :
                FallbackManager.isFallback(FallbackManager.getCanaryFile(CanaryUtils.appContext, "empty_stack_mark_"), -1); //use empty stack trace

        if (fallbackEmptyStackTrace) {
            // Legacy SDKs still get DDM lookup, which serves only the main thread and itself falls
            // back to empty traces.
            if (SdkVersionChecker.isLegacySdk()) {
                threadStackTraceGetter = new DdmStackTraceGetter();
            } else {
                threadStackTraceGetter = new EmptyAnnotatedThreadStackTraceGetter();
            }
            ACLog.info("AnnotatedThreadStackTraceGetterFactory, Create EmptyAnnotatedThreadStackTraceGetter");
        } else if (Build.VERSION.SDK_INT >= 28 && SdkVersionChecker.isLegacySdk()
                && !(Build.VERSION.SDK_INT == 30 || FallbackManager.isFallback(FallbackManager.getCanaryFile(CanaryUtils.appContext, "default_stack_mark_"), -1))) {
            // reflection is usable and no default stack trace fallback is marked
            threadStackTraceGetter = new ReflectiveAnnotatedThreadStackTraceGetter();
            ACLog.info("AnnotatedThreadStackTraceGetterFactory, Create AnnotatedThreadStackTraceGetter");
        } else {
            // Reached on API below 28, on SDKs that are not legacy, on API 30, or when the
            // default_stack_mark_ marker is set.
            threadStackTraceGetter = new DefaultAnnotatedThreadStackTraceGetter();
            ACLog.info("AnnotatedThreadStackTraceGetterFactory, Create DefaultAnnotatedThreadStackTraceGetter");
        }
        // Only the reflective getter can supply lock data, and it reports its own success or
        // failure when it is used.
        if (!(threadStackTraceGetter instanceof ReflectiveAnnotatedThreadStackTraceGetter)) {
            final ViabilityReporter viabilityReporter = ViabilityReporter.ViabilityReporterHolder.INSTANCE;
            viabilityReporter.dispatchViability(ViabilityType.DEAD_LOCK_DETECT,
                    ViabilityResult.NA, 0);
        }
    }
}
