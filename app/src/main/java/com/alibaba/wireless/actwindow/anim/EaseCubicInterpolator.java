package com.alibaba.wireless.actwindow.anim;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * An easing curve given as a cubic Bezier from (0, 0) to (1, 1) with the control points
 * (x1, y1) and (x2, y2), as the pop-in animations pass them.
 */
public class EaseCubicInterpolator implements Interpolator {
    private final Interpolator curve;

    public EaseCubicInterpolator(float x1, float y1, float x2, float y2) {
        this.curve = new PathInterpolator(x1, y1, x2, y2);
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
