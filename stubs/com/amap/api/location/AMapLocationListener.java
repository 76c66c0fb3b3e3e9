// Stand-in for the AMap location SDK interface AMapLocationListener: told each location outcome. It is also an
// android.location.LocationListener, as the old LocationManagerProxy API takes it.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);

    @Override
    default void onLocationChanged(Location location) {
        if (location instanceof AMapLocation) onLocationChanged((AMapLocation) location);
    }
}
