// Stand-in for the AMap 3D map SDK class ScaleAnimation: scales a marker (its size is not kept, as nothing is drawn).
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

public class ScaleAnimation extends Animation {
    private final float fromX, toX, fromY, toY;
    public ScaleAnimation(float fromX, float toX, float fromY, float toY) { this.fromX = fromX; this.toX = toX; this.fromY = fromY; this.toY = toY; }
    @Override protected void applyEnd(Marker marker) { }
}
