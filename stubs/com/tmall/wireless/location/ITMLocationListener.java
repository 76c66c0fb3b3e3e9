// Stand-in for the Tmall location SDK (com.tmall.wireless.location) interface ITMLocationListener: told each location
// that TMLocationManager obtains.
package com.tmall.wireless.location;

public interface ITMLocationListener {
    void onLocationChanged(TMLocation location);
}
