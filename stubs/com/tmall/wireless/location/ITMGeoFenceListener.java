// Stand-in for the Tmall location SDK (com.tmall.wireless.location) interface ITMGeoFenceListener: told, by fence id,
// when TMLocationManager sees the device enter, leave or stay in a geofence.
package com.tmall.wireless.location;

public interface ITMGeoFenceListener {
    void onGeoFenceEnter(String geoFenceId);

    void onGeoFenceExit(String geoFenceId);

    void onGeoFenceStay(String geoFenceId);
}
