/*
 * Wraps each LocationManager requestLocationUpdates overload and both removeUpdates overloads in a
 * static method. When the switch_location_manager_proxy_event switch is on, each wrapper builds a
 * map of the call's arguments plus a timestamp and reports it, as event 29 for a request or 30 for
 * a removal; then it makes the real call. Reports reach the instance stored in sProxy, which
 * onStart sets and onStop clears. While no instance is started, events are dropped but the wrapped
 * calls still run. The uniqueKey entry, taken from the listener or PendingIntent identity, ties a
 * request to its later removal.
 */
package com.taobao.metrickit.event.instrument;

import android.app.PendingIntent;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.context.Switcher;
import com.taobao.metrickit.event.EventSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import lombok.SneakyThrows;

/**
 * 原理: hook系统的上层service类。在hook后对相关方法的插入了proxy调用，实现对相关调用的拦截上报。
 */
public class LocationManagerProxy extends EventSource {

    private static final String TAG = "MetricKit.LocationManagerProxy";

    /**
     * Static so the static wrappers can reach the started instance; it holds only one, so starting
     * a second instance replaces the first as the target of all events.
     */
    private static LocationManagerProxy sProxy = null;

    public LocationManagerProxy(Handler handler) {
        super(handler);
    }

    @Override
    public int[] dispatchTypes() {
        // Type 29 is sent by every requestLocationUpdates wrapper and 30 by every removeUpdates
        // wrapper; a new array is returned on each call.
        return new int[]{
                29,
                30
        };
    }

    @Override
    public void onStart(MetricContext context) {
        // From here on, dispatch forwards events to this instance.
        sProxy = this;
    }

    @Override
    public void onStop() {
        // Clearing the field makes dispatch drop events, while the wrappers keep forwarding the
        // real calls.
        sProxy = null;
    }

    /**
     * Lets checked exceptions from the forwarded call pass out without a throws clause; the same
     * holds for each request wrapper below.
     */
    @SneakyThrows
    public static void requestLocationUpdates(LocationManager locationManager, String provider, long minTimeMs, float minDistanceM, LocationListener listener) {
        // When the switch is off, no map is built and nothing is reported, but the request below
        // is still made.
        if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
            Map<String, Object> params = new HashMap<>();

            // Hex of the listener's identity hash, for example 305419896 becomes "12345678".
            // removeUpdates computes the same key from the same listener object, so the request
            // and removal events can be matched.
            params.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
            // Uses the same uptime clock as endTime in removeUpdates, so the two values can be
            // subtracted to get how long updates were requested.
            params.put("startTime", SystemClock.uptimeMillis());

            params.put("provider", provider);
            params.put("minTimeMs", minTimeMs);
            params.put("minDistanceM", minDistanceM);

            // Only the class name is kept, not the listener itself. The listener must be non-null
            // while the switch is on, since getClass is called on it.
            params.put("listener", listener.getClass().getName());

            // The event is sent before the request is forwarded, so it is reported even if the
            // forwarded call then throws.
            dispatch(29, params);
        }

        // Requests go through the replacement LocationManager class named here by full path, while
        // the removeUpdates wrappers call the LocationManager directly.
        com.alibaba.wireless.security.aopsdk.replace.android.location.LocationManager.requestLocationUpdates(
                locationManager,
                provider,
                minTimeMs,
                minDistanceM,
                listener);
    }

    @SneakyThrows
    public static void requestLocationUpdates(LocationManager locationManager, String provider, long minTimeMs, float minDistanceM, LocationListener listener, Looper looper) {
        if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
            Map<String, Object> params = new HashMap<>();

            params.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
            params.put("startTime", SystemClock.uptimeMillis());

            params.put("provider", provider);
            params.put("minTimeMs", minTimeMs);
            params.put("minDistanceM", minDistanceM);

            params.put("listener", listener.getClass().getName());

            // A null looper leaves the thread key out of the map rather than failing.
            if( looper != null ) {
                params.put("thread", looper.getThread().getName());
            }

            dispatch(29, params);
        }

        com.alibaba.wireless.security.aopsdk.replace.android.location.LocationManager.requestLocationUpdates(
                locationManager,
                provider,
                minTimeMs,
                minDistanceM,
                listener,
                looper);
    }


    @SneakyThrows
    public static void requestLocationUpdates(LocationManager locationManager, String provider, long minTimeMs, float minDistanceM, Executor executor, LocationListener listener) {
        if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
            Map<String, Object> params = new HashMap<>();

            params.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
            params.put("startTime", SystemClock.uptimeMillis());

            params.put("provider", provider);
            params.put("minTimeMs", minTimeMs);
            params.put("minDistanceM", minDistanceM);

            params.put("listener", listener.getClass().getName());

            if( executor != null ) {
                // In the executor overloads, the thread entry holds the executor's class name, not
                // a thread name.
                params.put("thread", executor.getClass().getName());
            }

            dispatch(29, params);
        }

        com.alibaba.wireless.security.aopsdk.replace.android.location.LocationManager.requestLocationUpdates(
                locationManager,
                provider,
                minTimeMs,
                minDistanceM,
                executor,
                listener);
    }

    /**
     * Criteria overloads record criteria.toString() in place of a provider, so criteria must be
     * non-null while the switch is on.
     */
    @SneakyThrows
    public static void requestLocationUpdates(LocationManager locationManager, long minTimeMs, float minDistanceM, Criteria criteria, LocationListener listener, Looper looper ) {
        if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
            Map<String, Object> params = new HashMap<>();

            params.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
            params.put("startTime", SystemClock.uptimeMillis());

            params.put("minTimeMs", minTimeMs);
            params.put("minDistanceM", minDistanceM);
            params.put("criteria", criteria.toString());

            params.put("listener", listener.getClass().getName());

            if( looper != null ) {
                params.put("thread", looper.getThread().getName());
            }
            dispatch(29, params);
        }

        com.alibaba.wireless.security.aopsdk.replace.android.location.LocationManager.requestLocationUpdates(
                locationManager,
                minTimeMs,
                minDistanceM,
                criteria,
                listener,
                looper);
    }

    @SneakyThrows
    public static void requestLocationUpdates(LocationManager locationManager, long minTimeMs, float minDistanceM, Criteria criteria, Executor executor, LocationListener listener ) {
        if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
            Map<String, Object> params = new HashMap<>();

            params.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
            params.put("startTime", SystemClock.uptimeMillis());

            params.put("minTimeMs", minTimeMs);
            params.put("minDistanceM", minDistanceM);
            params.put("criteria", criteria.toString());

            params.put("listener", listener.getClass().getName());

            if( executor != null ) {
                params.put("thread", executor.getClass().getName());
            }
            dispatch(29, params);
        }

        com.alibaba.wireless.security.aopsdk.replace.android.location.LocationManager.requestLocationUpdates(
                locationManager,
                minTimeMs,
                minDistanceM,
                criteria,
                executor,
                listener);
    }

    /**
     * PendingIntent overloads key the event on the PendingIntent's identity and record its
     * toString instead of a listener class name.
     */
    @SneakyThrows
    public static void requestLocationUpdates(LocationManager locationManager, String provider, long minTimeMs, float minDistanceM, PendingIntent pendingIntent) {
        if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
            Map<String, Object> params = new HashMap<>();

            params.put("uniqueKey", Integer.toHexString(System.identityHashCode(pendingIntent)));
            params.put("startTime", SystemClock.uptimeMillis());

            params.put("provider", provider);
            params.put("minTimeMs", minTimeMs);
            params.put("minDistanceM", minDistanceM);

            params.put("pendingIntent", pendingIntent.toString());

            dispatch(29, params);
        }

        com.alibaba.wireless.security.aopsdk.replace.android.location.LocationManager.requestLocationUpdates(
                locationManager,
                provider,
                minTimeMs,
                minDistanceM,
                pendingIntent);
    }

    @SneakyThrows
    public static void requestLocationUpdates(LocationManager locationManager, long minTimeMs, float minDistanceM, Criteria criteria, PendingIntent pendingIntent) {
        if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
            Map<String, Object> params = new HashMap<>();

            params.put("uniqueKey", Integer.toHexString(System.identityHashCode(pendingIntent)));
            params.put("startTime", SystemClock.uptimeMillis());

            params.put("minTimeMs", minTimeMs);
            params.put("minDistanceM", minDistanceM);
            params.put("criteria", criteria.toString());

            params.put("pendingIntent", pendingIntent.toString());

            dispatch(29, params);
        }

        com.alibaba.wireless.security.aopsdk.replace.android.location.LocationManager.requestLocationUpdates(
                locationManager,
                minTimeMs,
                minDistanceM,
                criteria,
                pendingIntent);
    }

    public static void removeUpdates(LocationManager locationManager, LocationListener listener) {

        if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
            Map<String, Object> params = new HashMap<>();
            params.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
            params.put("endTime", SystemClock.uptimeMillis());

            params.put("listener", listener.getClass().getName());

            dispatch(30, params);
        }

        locationManager.removeUpdates(listener);
    }


    /**
     * Counterpart of the PendingIntent request wrappers: the key comes from the same PendingIntent
     * object, so the removal pairs with its request.
     */
    public static void removeUpdates(LocationManager locationManager, PendingIntent pendingIntent) {
        if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
            Map<String, Object> params = new HashMap<>();
            params.put("uniqueKey", Integer.toHexString(System.identityHashCode(pendingIntent)));
            params.put("endTime", SystemClock.uptimeMillis());

            params.put("pendingIntent", pendingIntent.toString());

            dispatch(30, params);
        }

        locationManager.removeUpdates(pendingIntent);
    }


    private static void dispatch(int type, Map<String, ?> event) {
        // Reading sProxy once into a local means an onStop on another thread between the null
        // check and the call cannot leave a null receiver.
        LocationManagerProxy proxy = sProxy;
        // The switch is tested again here, so an event built just before the switch turned off is
        // still dropped.
        if (proxy != null && Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
            proxy.dispatchEvent(type, event);
        }
    }

    @Override
    public String geTag() {
        // Returns the same key string that gates event building above.
        return "switch_location_manager_proxy_event";
    }
}
