// Stand-in for the mini-app map SDK (triver map) class com.alibaba.triver.triver.map.route.BusRouteOverlay: the overlay
// of a public transport route. The AMap search stand-in's BusPath carries no steps, so the overlay marks the route's
// start and end; RouteRender draws the line between them.
package com.alibaba.triver.triver.map.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

import java.util.ArrayList;
import java.util.List;

public class BusRouteOverlay {
    private final AMap mAMap;
    private final LatLng mStart;
    private final LatLng mEnd;
    private final List<Marker> mMarkers = new ArrayList<>();

    public BusRouteOverlay(Context context, AMap amap, BusPath path, LatLonPoint start, LatLonPoint end) {
        this.mAMap = amap;
        this.mStart = start == null ? null : new LatLng(start.getLatitude(), start.getLongitude());
        this.mEnd = end == null ? null : new LatLng(end.getLatitude(), end.getLongitude());
    }

    public void addToMap() {
        removeFromMap();
        if (mAMap == null) {
            return;
        }
        if (mStart != null) {
            mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStart).title("起点")));
        }
        if (mEnd != null) {
            mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEnd).title("终点")));
        }
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
        mMarkers.clear();
    }
}
