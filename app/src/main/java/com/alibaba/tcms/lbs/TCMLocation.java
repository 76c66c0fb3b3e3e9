/*
 * Requests platform location updates and hands each fix to a TCMCallback, either repeatedly or for
 * a single fix, and also turns coordinates into an Address. Callers build it with a context, a
 * repeat flag and a callback, then call registerLocation. That call builds Criteria from the
 * accuracy flag, picks a provider and registers this listener on the main thread. The looper flag
 * is shared state: when it is false, the first fix delivered to onLocationChanged unregisters the
 * listener, and stop sets it false and unregisters at once. A disabled provider reaches the
 * callback as error code 1 with the provider name.
 */
package com.alibaba.tcms.lbs;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.tcms.TCMCallback;
import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class TCMLocation implements LocationListener {
    private static final String TAG = "TCMLocation";
    private LocationManager locationManager;

    /**
     * Minimum interval between updates in milliseconds; with MIN_DISTANCE 0, updates are limited
     * only by time.
     */
    private static final int MIN_TIME = 5000;
    private static final int MIN_DISTANCE = 0;

    private TCMCallback<Location> locationCallback;
    private boolean looper = true;

    private Context mContext;

    /**
     * Bound to the main looper so that registration requested from a background thread is posted
     * to the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    static {
        ReportUtil.addClassCallTime(763639080);
        ReportUtil.addClassCallTime(454207267);
    }

    public TCMLocation(Context context, boolean looper, TCMCallback<Location> callback) {
        mContext = context;
        locationCallback = callback;
        this.looper = looper;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void stop() {
        looper = false;
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (locationCallback != null) {
            locationCallback.onSuccess(location);
        }

        if (!looper) {
            locationManager.removeUpdates(this);
        }
    }

    public Address getAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(mContext);
        try {
            // Asks for at most one match; an empty or null list and any thrown exception (logged)
            // all return null.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        return null;
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        PushLog.i(TAG, "onStatusChanged: provider" + s + "---status:" + i);
    }

    @Override
    public void onProviderEnabled(String s) {
        PushLog.i(TAG, "onProviderEnable provideEnable " + s);
    }

    @Override
    public void onProviderDisabled(String s) {
        if (locationCallback != null) {
            locationCallback.onError(1, s);
        }
    }

    public void registerLocation(boolean highAccuracy) {
        final Criteria criteria = getCriteria(highAccuracy);
        // requestLocationUpdates with a listener uses the calling thread's looper, so registration
        // is kept on the main thread, which always has one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            registerLocation(criteria);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    registerLocation(criteria);
                }
            });
        }
    }

    private void registerLocation(Criteria criteria) {
        try {
            // With enabledOnly true, only enabled providers qualify; a null result makes
            // requestLocationUpdates throw, and that exception is only logged.
            String provider = locationManager.getBestProvider(criteria, true);
            // 用network代替gps定位
            if ("gps".equals(provider))
                provider = "network";

            locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
            PushLog.d(TAG, "provider:" + provider);
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
    }

    private Criteria getCriteria(boolean highAccuracy) {
        Criteria criteria = new Criteria();
        // Without highAccuracy, accuracy keeps the Criteria default of no requirement.
        if (highAccuracy)
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(true);
        criteria.setBearingRequired(true);
        criteria.setSpeedRequired(true);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        return criteria;
    }
}
