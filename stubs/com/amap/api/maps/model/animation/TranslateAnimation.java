// Stand-in for the AMap 3D map SDK class TranslateAnimation: moves a marker to a position.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class TranslateAnimation extends Animation {
    private final LatLng target;
    public TranslateAnimation(LatLng target) { this.target = target; }
    @Override protected void applyEnd(Marker marker) { if (target != null) marker.setPosition(target); }
}
