/*
 * Records runtime aborts as marker files that steer which stack getter is chosen later. Only
 * aborts on threads whose name starts with "LandaNor-" count. An intercepted abort sets the
 * in-memory StackFallbackState flag and writes the empty-stack marker. An abort that is not
 * intercepted writes the default-stack marker, but only when its message starts with one of two
 * known runtime check failures.
 */
package com.alibaba.android.dingtalk.landanor.base.stack;

import android.util.Log;

import com.alibaba.android.dingtalk.landanor.compat.IAbortOccurCallback;

import java.io.File;

import anr.canary.compat.FallbackManager;
import app.landanor.util.CanaryUtils;

/**
 * Writes a marker file when an abort happens on a thread named with the "LandaNor-" prefix.
 * AnnotatedThreadStackTraceGetterFactory.init reads these markers when choosing a getter.
 */
public final class AbortOccurMarkCallback implements IAbortOccurCallback {
    @Override
    public final void onAbortOccur(String message, boolean isIntercept) {
        String threadName = Thread.currentThread().getName();
        Log.e("LandaNor", "onAbortOccur, message=" + message + ", isIntercept=" + isIntercept + ", threadName=" + threadName);
        // Aborts on any other thread are ignored, so only the library's own worker threads can
        // force a fallback.
        if (threadName.startsWith("LandaNor-")) {
            if (isIntercept) {
                // The flag is set before the file write, so it holds even when createCanaryFile
                // reports failure; the logged success value reflects only the file.
                StackFallbackState.emptyStackMarked = true;
                File forceEmptyStackFile = FallbackManager.getCanaryFile(CanaryUtils.appContext, "empty_stack_mark_");
                boolean mark = FallbackManager.createCanaryFile(CanaryUtils.appContext, forceEmptyStackFile);
                Log.e("LandaNor", "onAbortOccur, markEmptyStackTraceFallback, success = " + mark);
            } else if (message.startsWith("GC tried to mark invalid reference")
                    || message.startsWith("Check failed: field_idx != DexFile::kDexNoIndex16")) {
                // An abort that is not intercepted and has any other message writes no marker at
                // all.
                File forceEmptyStackFile = FallbackManager.getCanaryFile(CanaryUtils.appContext, "default_stack_mark_");
                boolean mark = FallbackManager.createCanaryFile(CanaryUtils.appContext, forceEmptyStackFile);
                Log.e("LandaNor", "onAbortOccur, markDefaultStackTraceFallback, success = " + mark);
            }
        }
    }
}
