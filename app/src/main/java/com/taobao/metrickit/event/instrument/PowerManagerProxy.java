/*
 * Wraps wake lock creation, acquire and release so that each call is reported through the started
 * instance in sProxy. A new lock is event 18, an acquire is 19 and a release is 20, all keyed by
 * the lock's identity hash. Each public wrapper pairs the real call with a package-level on*
 * method. Those on* methods do the reporting alone and are also what ReflectProxy calls after
 * invoking the same methods by reflection. newWakeLock reports after creating the lock, because
 * the key needs the lock object, while acquire and release report before making the call.
 */
package com.taobao.metrickit.event.instrument;

import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;

import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.context.Switcher;
import com.taobao.metrickit.event.StickyEventSource;

import java.util.HashMap;
import java.util.Map;

/**
 * 原理: hook系统的上层service类。在hook后对相关方法的插入了proxy调用，实现对相关调用的拦截上报。
 */
public class PowerManagerProxy extends StickyEventSource {

    private static final String TAG = "MetricKit.PowerManagerProxy";

    /**
     * Public, unlike the location proxy's field. It is set by onStart after the parent's start and
     * cleared by onStop after the parent's stop.
     */
    public static PowerManagerProxy sProxy = null;

    public PowerManagerProxy(Handler handler) {
        super(handler);
    }

    @Override
    public int[] dispatchTypes() {
        return new int[]{
                18,
                19,
                20
        };
    }

    @Override
    public void onStart(MetricContext context) {
        super.onStart(context);
        sProxy = this;
    }

    @Override
    public void onStop() {
        super.onStop();
        sProxy = null;
    }

    public static PowerManager.WakeLock newWakeLock(PowerManager powerManager, int levelAndFlags, String tag) {
        // The lock is created first and reported second, so if creation throws, nothing is
        // reported.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(levelAndFlags, tag);
        onNewWakeLock(wakeLock, levelAndFlags, tag);
        return wakeLock;
    }

    static void onNewWakeLock(PowerManager.WakeLock wakeLock, int levelAndFlags, String tag) {
        if (Switcher.isSwitchOn("switch_power_manager_proxy_event")) {
            Map<String, Object> params = new HashMap<>();
            params.put("tag", tag);
            // Same key form as acquire and release use, so all three events for one lock share it.
            params.put("uniqueKey", Integer.toHexString(System.identityHashCode(wakeLock)));
            params.put("levelAndFlags", levelAndFlags);

            dispatch(18, params);
        }
    }

    public static void acquire(PowerManager.WakeLock wakeLock) {
        onAcquire(wakeLock);
        // The acquire event goes out before the real acquire, so a failing acquire is still
        // reported.
        wakeLock.acquire();
    }

    static void onAcquire(PowerManager.WakeLock wakeLock) {
        if (Switcher.isSwitchOn("switch_power_manager_proxy_event")) {
            Map<String, Object> params = new HashMap<>();
            params.put("uniqueKey", Integer.toHexString(System.identityHashCode(wakeLock)));
            params.put("startTime", SystemClock.uptimeMillis());
            dispatch(19, params);
        }
    }

    public static void acquire(PowerManager.WakeLock wakeLock, long timeout) {
        onAcquire(wakeLock, timeout);
        wakeLock.acquire(timeout);
    }

    static void onAcquire(PowerManager.WakeLock wakeLock, long timeout) {
        if (Switcher.isSwitchOn("switch_power_manager_proxy_event")) {
            Map<String, Object> params = new HashMap<>();
            params.put("uniqueKey", Integer.toHexString(System.identityHashCode(wakeLock)));
            // Both acquire forms send event 19; only this one carries a timeout entry, so the two
            // can be told apart by that key.
            params.put("timeout", timeout);
            params.put("startTime", SystemClock.uptimeMillis());

            dispatch(19, params);
        }
    }

    public static void release(PowerManager.WakeLock wakeLock) {
        onRelease(wakeLock);
        // Reported before release, so if release throws, the release event has already been sent.
        wakeLock.release();
    }


    static void onRelease(PowerManager.WakeLock wakeLock) {
        if (Switcher.isSwitchOn("switch_power_manager_proxy_event")) {
            Map<String, Object> params = new HashMap<>();
            params.put("uniqueKey", Integer.toHexString(System.identityHashCode(wakeLock)));

            params.put("endTime", SystemClock.uptimeMillis());
            dispatch(20, params);
        }
    }

    public static void release(PowerManager.WakeLock wakeLock, int flags) {
        onRelease(wakeLock, flags);
        wakeLock.release(flags);
    }

    static void onRelease(PowerManager.WakeLock wakeLock, int flags) {
        if (Switcher.isSwitchOn("switch_power_manager_proxy_event")) {
            Map<String, Object> params = new HashMap<>();
            params.put("uniqueKey", Integer.toHexString(System.identityHashCode(wakeLock)));

            params.put("flags", flags);
            params.put("endTime", SystemClock.uptimeMillis());
            dispatch(20, params);
        }
    }

    private static void dispatch(int type, Map<String, ?> event) {
        // The local copy of sProxy guards against onStop clearing it between the check and the
        // call; the switch is tested again, as in each on* method.
        PowerManagerProxy proxy = sProxy;
        if (proxy != null && Switcher.isSwitchOn("switch_power_manager_proxy_event")) {
            proxy.dispatchEvent(type, event);
        }
    }

    @Override
    public String geTag() {
        // Returns the same key string that gates event building above.
        return "switch_power_manager_proxy_event";
    }
}
