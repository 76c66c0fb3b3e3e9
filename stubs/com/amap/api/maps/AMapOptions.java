// Stand-in for the AMap 3D map SDK class AMapOptions: the settings a map view starts with, kept as given.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class AMapOptions {
    private CameraPosition camera;
    private boolean zoomControlsEnabled = true, scaleControlsEnabled, compassEnabled, zoomGesturesEnabled = true,
            scrollGesturesEnabled = true, rotateGesturesEnabled = true, tiltGesturesEnabled = true;
    private int mapType = AMap.MAP_TYPE_NORMAL;
    public AMapOptions camera(CameraPosition c) { camera = c; return this; }
    public AMapOptions zoomControlsEnabled(boolean e) { zoomControlsEnabled = e; return this; }
    public AMapOptions scaleControlsEnabled(boolean e) { scaleControlsEnabled = e; return this; }
    public AMapOptions compassEnabled(boolean e) { compassEnabled = e; return this; }
    public AMapOptions zoomGesturesEnabled(boolean e) { zoomGesturesEnabled = e; return this; }
    public AMapOptions scrollGesturesEnabled(boolean e) { scrollGesturesEnabled = e; return this; }
    public AMapOptions rotateGesturesEnabled(boolean e) { rotateGesturesEnabled = e; return this; }
    public AMapOptions tiltGesturesEnabled(boolean e) { tiltGesturesEnabled = e; return this; }
    public AMapOptions mapType(int t) { mapType = t; return this; }
    public CameraPosition getCamera() { return camera; }
    public Boolean getZoomControlsEnabled() { return zoomControlsEnabled; }
    public Boolean getScaleControlsEnabled() { return scaleControlsEnabled; }
    public Boolean getCompassEnabled() { return compassEnabled; }
    public Boolean getZoomGesturesEnabled() { return zoomGesturesEnabled; }
    public Boolean getScrollGesturesEnabled() { return scrollGesturesEnabled; }
    public Boolean getRotateGesturesEnabled() { return rotateGesturesEnabled; }
    public Boolean getTiltGesturesEnabled() { return tiltGesturesEnabled; }
    public int getMapType() { return mapType; }
}
