/*
 * Measures what share of a tracking window the app spends in the foreground, in uptime
 * milliseconds. startTrack registers lifecycle callbacks and opens a foreground span if the app is
 * visible. Resumed and stopped events post a check that compares ACAppUtil's background state with
 * the tracker's own, where a mForegroundStartTime of 0 means background, and the check closes or
 * opens a span on each change. endTrack unregisters the callbacks and adds any open span.
 * getCheckCPUForegroundRate then divides foreground time by the window length, so the calls must
 * run in that order.
 */
package com.alibaba.android.dingtalk.anrcanary.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.utils.ACAppUtil;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.LandaNorException;

public class ForegroundTimeTracker {

    /**
     * Only resume and stop events matter, and each one schedules the state check instead of acting
     * on the event itself.
     */
    private final Application.ActivityLifecycleCallbacks mLifecycleCallback
            = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            final Handler mainHandler = ACUtils.getMainHandler();
            // Removing before posting keeps at most one check pending, so a burst of lifecycle
            // events becomes a single check on the main thread.
            mainHandler.removeCallbacks(mCheckRunnable);
            mainHandler.post(mCheckRunnable);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            final Handler mainHandler = ACUtils.getMainHandler();
            mainHandler.removeCallbacks(mCheckRunnable);
            mainHandler.post(mCheckRunnable);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        // A single shared instance lets removeCallbacks match the runnable posted earlier.
        private final Runnable mCheckRunnable = new Runnable() {
            @Override
            public void run() {
                onActivityLifecycleChanged();
            }
        };
    };

    private long mForegroundTotalTime = 0L; // 统计前台时间

    private long mForegroundStartTime = 0L; // 进入前台的时间，0表示在后台

    /**
     * Both stay 0 until the matching call, and getCheckCPUForegroundRate treats 0 as not called.
     */
    private long mStartTrackTime = 0L;
    private long mEndTrackTime = 0L;

    // 开始追踪
    public void startTrack() {
        Context context = ACUtils.getApplicationContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(mLifecycleCallback);
        }

        long now = SystemClock.uptimeMillis();
        // No lifecycle check has run yet at this point, so the system state alone decides whether
        // a span opens at now.
        if (ACAppUtil.isAppBackgroundCompat()) {
            mForegroundStartTime = 0L;
        } else {
            mForegroundStartTime = now; // 启动时就在前台，记录一下时间
        }
        // mForegroundTotalTime is reset here, so each start/end round counts only its own time.
        mForegroundTotalTime = 0L;
        mStartTrackTime = now;
    }

    // 结束追踪
    public void endTrack() {
        Context context = ACUtils.getApplicationContext();
        if (context instanceof Application) {
            ((Application) context).unregisterActivityLifecycleCallbacks(mLifecycleCallback);
        }

        long now = SystemClock.uptimeMillis();
        // The open span counts only when both the system and the tracker see the app in the
        // foreground. If a transition check is still pending, the partial span is left out.
        if (!ACAppUtil.isAppBackgroundCompat() && !isAppBackground()) {
            mForegroundTotalTime = mForegroundTotalTime + (now - mForegroundStartTime);
        }
        mEndTrackTime = now;
    }

    // 前台时间
    public long getForegroundTotalTime() {
        return mForegroundTotalTime;
    }

    private void onActivityLifecycleChanged() {
        boolean isAppBackground = ACAppUtil.isAppBackgroundCompat();
        // Only a change of state acts; checks that find the same state do nothing.
        if (isAppBackground != isAppBackground()) {
            if (ACUtils.isTest()) {
                ACLog.t("onActivityLifecycleChanged, appBackground = " + isAppBackground);
            }
            if (isAppBackground) {
                onEnterBackground();
            } else {
                onEnterForeground();
            }
        }
    }

    private void onEnterForeground() {
        mForegroundStartTime = SystemClock.uptimeMillis();
    }

    private void onEnterBackground() {
        // Example: a foreground span from 10000 to 16000 adds 6000 ms.
        mForegroundTotalTime = mForegroundTotalTime + (SystemClock.uptimeMillis() - mForegroundStartTime);
        mForegroundStartTime = 0L;
    }

    private boolean isAppBackground() {
        return mForegroundStartTime <= 0L;
    }

    public float getCheckCPUForegroundRate() {
        // 只要没有start或end，就表示100%都在前台（只保证不上报错误数据）
        if (mStartTrackTime <= 0 || mEndTrackTime <=0) {
            if (ACUtils.isDebug()) {
                throw new LandaNorException("ForegroundTimeTracker should call startTrack() and endTrack() before getCheckCPUForegroundRate()");
            }
            return 1.0f;
        }

        if (mStartTrackTime == mEndTrackTime) {
            if (ACUtils.isDebug()) {
                throw new LandaNorException("ForegroundTimeTracker should call startTrack() and endTrack() in difference time");
            }
            return 1.0f;
        }

        if (mStartTrackTime > mEndTrackTime) {
            if (ACUtils.isDebug()) {
                throw new LandaNorException("ForegroundTimeTracker should call startTrack() before endTrack()");
            }
            return 1.0f;
        }

        long totalTrackTime = mEndTrackTime - mStartTrackTime;
        if (ACUtils.isTest()) {
            ACLog.t("getCheckCPUForegroundRate, checkCPUInterval = " + totalTrackTime
                    + ", mForegroundTotal = " + mForegroundTotalTime);
        }
        // Example: a window from 1000 to 11000 with 7345 ms in the foreground gives 0.7345.
        // Math.round(73.45) is 73, so 0.73 is returned.
        float rate = (float)mForegroundTotalTime / (float)totalTrackTime;
        return (float)Math.round(rate * 100) / 100;
    }

}
