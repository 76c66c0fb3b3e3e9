// Stand-in for the AMap 2D map engine (mapcore2d) class MapAction: one change of the camera, as a CameraUpdate carries it.
package com.amap.api.mapcore2d;

import com.amap.api.maps2d.model.CameraPosition;

public abstract class MapAction {
    /** The camera after this change, from the camera before it. */
    public abstract CameraPosition apply(CameraPosition from);
}
