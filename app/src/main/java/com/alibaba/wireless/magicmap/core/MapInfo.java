/*
 * Snapshot of the camera and visible area: zoom and center come from the CameraPosition, and the
 * corners from the VisibleRegion, with near mapped to bottom and far to top. The constructor
 * leaves scalePerPixel, eventState and isUserMapEvent at defaults.
 */
package com.alibaba.wireless.magicmap.core;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

public class MapInfo {
    public float zoom;
    public float scalePerPixel;
    public LatLng center;

    public LatLng leftBottom;
    public LatLng leftTop;
    public LatLng rightTop;
    public LatLng rightBottom;
    public String eventState;

    public boolean isUserMapEvent;

    public MapInfo(CameraPosition position, VisibleRegion vr){
        this.zoom = position.zoom;
        this.center = position.target;
        this.leftBottom = vr.nearLeft;
        this.rightBottom = vr.nearRight;
        this.leftTop = vr.farLeft;
        this.rightTop = vr.farRight;
    }
}
