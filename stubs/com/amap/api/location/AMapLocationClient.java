// Stand-in for the AMap location SDK class AMapLocationClient: there is no location engine here, so each start
// tells the listeners, on the main thread, that no fix could be had. Geofences are kept and
// never fire.
package com.amap.api.location;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    static final String NO_FIX = "no location fix: no location engine on this device";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<PendingIntent, double[]> geoFences = new LinkedHashMap<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation last;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption o) { if (o != null) option = o.clone(); }

    public void setLocationListener(AMapLocationListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }

    public void unRegisterLocationListener(AMapLocationListener l) { listeners.remove(l); }

    public void startLocation() {
        started = true;
        main.post(new Runnable() {
            @Override public void run() {
                if (!started) return;
                last = AMapLocation.noFix(NO_FIX);
                for (AMapLocationListener l : listeners) l.onLocationChanged(last);
                if (option.isOnceLocation()) started = false;
            }
        });
    }

    public void stopLocation() { started = false; }

    public boolean isStarted() { return started; }

    public AMapLocation getLastKnownLocation() { return last; }

    public void addGeoFenceAlert(String id, double latitude, double longitude, float radius, long expiration, PendingIntent intent) {
        if (intent != null) geoFences.put(intent, new double[]{latitude, longitude, radius, expiration});
    }

    public void removeGeoFenceAlert(PendingIntent intent) { geoFences.remove(intent); }

    public void onDestroy() {
        started = false;
        listeners.clear();
        geoFences.clear();
    }
}
