/*
 * Interpolates an animated PointF along a quadratic Bezier curve from the animator's start value
 * to its end value, bent toward the fixed control point.
 */
package com.alibaba.wireless.pick.widget.favour;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF point1;

    public BezierEvaluator(PointF point1) {
        this.point1 = point1;
    }

    @Override
    public PointF evaluate(float t, PointF point0, PointF point2) {
        float t1 = 1.0f - t;
        PointF target = new PointF();
        // At t = 0.5 the weights are 0.25, 0.5 and 0.25.
        target.x = t1 * t1 * point0.x + t1 * 2 * t * point1.x + t * t * point2.x;
        target.y = t1 * t1 * point0.y + t1 * 2 * t * point1.y + t * t * point2.y;
        return target;
    }
}
