// Stand-in for the AMap 2D map SDK class AMapOptions: the settings a 2D map view starts with, kept as given.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public class AMapOptions {
    private CameraPosition camera;
    private boolean zoomControlsEnabled = true, scaleControlsEnabled, compassEnabled;
    public AMapOptions camera(CameraPosition c) { camera = c; return this; }
    public AMapOptions zoomControlsEnabled(boolean e) { zoomControlsEnabled = e; return this; }
    public AMapOptions scaleControlsEnabled(boolean e) { scaleControlsEnabled = e; return this; }
    public AMapOptions compassEnabled(boolean e) { compassEnabled = e; return this; }
    public CameraPosition getCamera() { return camera; }
    public Boolean getZoomControlsEnabled() { return zoomControlsEnabled; }
    public Boolean getScaleControlsEnabled() { return scaleControlsEnabled; }
    public Boolean getCompassEnabled() { return compassEnabled; }
}
