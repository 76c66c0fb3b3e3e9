// Stand-in for the AMap 3D map SDK class CameraUpdate: one change of the camera, applied by AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change { CameraPosition apply(CameraPosition from, AMap map); }
    private final Change change;
    CameraUpdate(Change change) { this.change = change; }
    CameraPosition apply(CameraPosition from, AMap map) { return change.apply(from, map); }
}
