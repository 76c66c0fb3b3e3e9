// Stand-in for the AMap 2D map engine (mapcore2d) interface MapDelegate: the engine's map behind an AMap: its view and camera.
package com.amap.api.mapcore2d;

import android.view.View;
import com.amap.api.maps2d.model.CameraPosition;

public interface MapDelegate {
    View getView();
    CameraPosition getCameraPosition();
    void setCameraPosition(CameraPosition position);
}
