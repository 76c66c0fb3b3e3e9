// Stand-in for the AMap 3D map SDK interface LocationSource: the app hands own positions to the map through it.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);
    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
