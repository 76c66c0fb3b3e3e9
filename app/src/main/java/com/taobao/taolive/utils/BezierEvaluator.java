/*
 * Evaluates a cubic Bezier curve for a point ValueAnimator: the animator's start and end values
 * are the endpoints and the two constructor points are the control points, so the animated point
 * follows a curved path between them.
 */
package com.taobao.taolive.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float time, PointF startValue, PointF endValue) {
        // Bernstein weights (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3; at t = 0.5 they are 0.125,
        // 0.375, 0.375, 0.125, so the control points pull hardest midway.
        float timeLeft = 1.0f - time;
        PointF point = new PointF();//结果

        // 三阶贝塞尔曲线
        point.x = timeLeft * timeLeft * timeLeft * (startValue.x)
                + 3 * timeLeft * timeLeft * time * (pointF1.x)
                + 3 * timeLeft * time * time * (pointF2.x)
                + time * time * time * (endValue.x);

        point.y = timeLeft * timeLeft * timeLeft * (startValue.y)
                + 3 * timeLeft * timeLeft * time * (pointF1.y)
                + 3 * timeLeft * time * time * (pointF2.y)
                + time * time * time * (endValue.y);
        return point;
    }
}
