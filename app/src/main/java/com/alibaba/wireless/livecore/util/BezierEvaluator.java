/*
 * Computes points on a quadratic Bezier curve for Android animations: the animator supplies the
 * start and end points, and the constructor fixes the control point.
 */
package com.alibaba.wireless.livecore.util;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Quadratic Bezier evaluator using point1 as the control point.
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF point1;

    public BezierEvaluator(PointF point1) {
        this.point1 = point1;
    }

    @Override
    public PointF evaluate(float t, PointF p0, PointF p2) {
        float t1 = 1 - t;
        PointF point = new PointF();
        // B(t) = (1-t)²·p0 + 2(1-t)t·c + t²·p2. For example, t = 0.5 gives 0.25·p0 + 0.5·c +
        // 0.25·p2.
        point.x = t1 * t1 * p0.x + 2 * t1 * t * point1.x + t * t * p2.x;
        point.y = t1 * t1 * p0.y + 2 * t1 * t * point1.y + t * t * p2.y;
        return point;
    }
}
