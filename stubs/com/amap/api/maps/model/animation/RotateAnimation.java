// Stand-in for the AMap 3D map SDK class RotateAnimation: turns a marker from one angle to another.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

public class RotateAnimation extends Animation {
    private final float fromDegrees, toDegrees;
    public RotateAnimation(float fromDegrees, float toDegrees) { this.fromDegrees = fromDegrees; this.toDegrees = toDegrees; }
    public RotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float pivotZ) { this(fromDegrees, toDegrees); }
    @Override protected void applyEnd(Marker marker) { marker.setRotateAngle(toDegrees); }
}
