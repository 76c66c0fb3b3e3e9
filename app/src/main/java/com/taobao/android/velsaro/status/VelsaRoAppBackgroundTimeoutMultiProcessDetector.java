/*
 * Measures how long the app stays in the background and restarts the session when it was away too
 * long, using one shared instance from getInstance. onSwitchBackground stamps the time and commits
 * an app-out event. onSwitchForeground compares against that stamp, refreshes the session
 * timestamp if the gap exceeded the timeout, commits an app-in event and clears the stamp. The
 * per-activity callbacks are empty, so only the two switch events matter here.
 */
package com.taobao.android.velsaro.status;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.velsaro.VelsaRo;
import com.taobao.android.velsaro.UserActionTrack;

public class VelsaRoAppBackgroundTimeoutMultiProcessDetector implements VelsaRoAppStatusMultiProcessCallbacks {
    /**
     * 10 * 60 * 1000 = 600,000 ms, that is ten minutes.
     */
    private final static long TIMEOUT = 10 * 60 * 1000;
    /**
     * Zero means no background switch has been recorded since the last return to the foreground.
     */
    private long mSwitchBackgroundTimestamp = 0;

    private static VelsaRoAppBackgroundTimeoutMultiProcessDetector s_instance = null;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    private VelsaRoAppBackgroundTimeoutMultiProcessDetector() {
    }

    public static synchronized VelsaRoAppBackgroundTimeoutMultiProcessDetector getInstance() {
        if (s_instance == null) {
            s_instance = new VelsaRoAppBackgroundTimeoutMultiProcessDetector();
        }
        return s_instance;
    }

    @Override
    public void onSwitchBackground() {
        // elapsedRealtime counts from boot and keeps counting in deep sleep, so wall-clock changes
        // do not distort the gap.
        mSwitchBackgroundTimestamp = SystemClock.elapsedRealtime();
        UserActionTrack.commitAppOut(VelsaRo.getAppName(), VelsaRo.getApplication());
    }

    @Override
    public void onSwitchForeground() {
        // Example: backgrounded at 1,000,000 ms and foregrounded at 1,700,000 ms gives 700,000 >
        // 600,000, so the session is refreshed. A gap of exactly 600,000 does not count, and a
        // foreground event with no stored stamp is skipped.
        if (0 != mSwitchBackgroundTimestamp && (SystemClock.elapsedRealtime() - mSwitchBackgroundTimestamp) > TIMEOUT) {
            // 切到前台时判断间隔 只负责做全局管理
            SessionStatus.setSessionTimestamp();
        }
        UserActionTrack.commitAppIn(VelsaRo.getAppName(), VelsaRo.getApplication());
        // reset
        mSwitchBackgroundTimestamp = 0;
    }

    /**
     * This and the remaining activity callbacks do nothing.
     */
    @Override
    public void onActivityResumed(int processId, int activityBridgeHash, Activity activity) {

    }

    @Override
    public void onActivityStarted(int processId, int activityBridgeHash, Activity activity) {

    }

    @Override
    public void onActivityPaused(int processId, int activityBridgeHash, Activity activity) {

    }

    @Override
    public void onActivityStopped(int processId, int activityBridgeHash, Activity activity) {

    }

    @Override
    public void onActivityCreated(int processId, int activityBridgeHash, Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(int processId, int activityBridgeHash, Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(int processId, int activityBridgeHash, Activity activity) {

    }
}
