/*
 * Receives AMap route-search results for bus, drive, walk and ride searches and forwards each one,
 * with its result code, to the owning AMapServiceImpl's onRouteSearched. The service is held only
 * through a weak reference, so a pending search does not keep it alive, and a result that arrives
 * after the service is collected is dropped. Any exception thrown while forwarding is printed and
 * swallowed, so it does not escape into the search SDK's callback.
 */
package com.alibaba.triver.triver.map;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.lang.ref.WeakReference;

public class MapRouteSearchListener implements RouteSearch.OnRouteSearchListener {
    private WeakReference<AMapServiceImpl> mapRef;

    public MapRouteSearchListener(AMapServiceImpl map) {
        mapRef = new WeakReference<>(map);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
        try {
            AMapServiceImpl map = getMap();
            if (map != null) {
                map.onRouteSearched(busRouteResult, rCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        try {
            AMapServiceImpl map = getMap();
            if (map != null) {
                map.onRouteSearched(driveRouteResult, rCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
        try {
            AMapServiceImpl map = getMap();
            if (map != null) {
                map.onRouteSearched(walkRouteResult, rCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
        try {
            AMapServiceImpl map = getMap();
            if (map != null) {
                map.onRouteSearched(rideRouteResult, rCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the reference was never set or its target has been collected; every
     * callback checks for this before forwarding.
     */
    private AMapServiceImpl getMap() {
        return mapRef != null ? mapRef.get() : null;
    }
}
