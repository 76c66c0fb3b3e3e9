// Stand-in for the AMap location SDK class LocationManagerProxy (the old location API): no location engine here,
// so each request tells its listener, on the main thread, that no fix could be had.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationManagerProxy {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();

    private LocationManagerProxy(Context context) { }

    public static LocationManagerProxy getInstance(Context context) { return new LocationManagerProxy(context); }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        if (listener == null) return;
        listeners.add(listener);
        main.post(new Runnable() {
            @Override public void run() {
                if (listeners.contains(listener)) listener.onLocationChanged(AMapLocation.noFix(AMapLocationClient.NO_FIX));
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) { listeners.remove(listener); }

    public void destroy() { listeners.clear(); }
}
