/*
 * Tracks the most recent Activity and reports its span on lifecycle events. onActivityCreated and
 * onActivityResumed replace a static weak reference that getTopActivity reads. onActivityStopped
 * writes the activity's span from ActivitySpanCache to TLog, and onActivityDestroyed finishes that
 * span. The started, paused and save-state callbacks do nothing beyond forwarding to $surgeonFlag
 * when it supports their key.
 */
package com.alibaba.wireless.opentracing.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.opentracing.api.Span;
import com.taobao.tao.log.LogCategory;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogNative;

import java.lang.ref.WeakReference;

import app.activity.ActivitySpanCache;
import wireless.tracing.FalcoSpanWrapper;

/**
 * Activity 生命周期的回调,主要是记录所有Activity 的日志信息
 */
public class CustomLifeCallback implements Application.ActivityLifecycleCallbacks {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Static and weak, so the last activity stays reachable from getTopActivity without being kept
     * alive. The initial empty reference lets get() return null before any activity arrives.
     */
    private static WeakReference<Activity> mActivityRef = new WeakReference<>(null);

    /**
     * The line number becomes the log's text tag, so 103 is written as "103", under the MiveLia
     * category and module; the span argument is passed only in the forwarded call.
     */
    private static void write(Span span, String msg, LogLevel level, int line) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{span, msg, level, line});
            return;
        }
        TLogNative.writeLog(LogCategory.MiveLia, level, "MiveLia", String.valueOf(line), msg);
    }

    /**
     * Returns null before any activity was created, or once the referenced one has been
     * garbage-collected.
     */
    public static Activity getTopActivity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Activity) surgeon.surgeon$dispatch("8", new Object[0]);
        }
        return mActivityRef.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, activity, bundle});
            return;
        }
        mActivityRef = new WeakReference<>(activity);

    }

    @Override
    public void onActivityStarted(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, activity});
            return;
        }
        // Both create and resume overwrite the reference, so returning to an older activity makes
        // it the top one again.
        mActivityRef = new WeakReference<>(activity);

    }

    @Override
    public void onActivityPaused(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, activity});
            return;
        }
        // Activities with no cached span are skipped; for the others, the span's string form is
        // logged at info level.
        FalcoSpanWrapper span = ActivitySpanCache.getInstance().getSpanByActivity(activity);
        if (span == null) {
            return;
        }
        write(span, span.toString(), LogLevel.I, 103);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, activity});
            return;
        }
        // The span is finished on destroy, after onActivityStopped has already logged it.
        FalcoSpanWrapper span = ActivitySpanCache.getInstance().getSpanByActivity(activity);
        if (span != null) {
            span.finish();
        }
    }
}
