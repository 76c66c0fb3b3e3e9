/*
 * Interpolates between two path states for an animation: the point moves along a cubic curve, a
 * quadratic curve or a straight line, or jumps to the end, and width and height change linearly.
 * The end state's action picks the curve and supplies the control points. The start state gives
 * only its point and size.
 */
package com.alibaba.wireless.detail.anim.path;

import com.alibaba.wireless.detail.anim.AnimEvaluator;
import com.alibaba.wireless.detail.anim.State;

public class PathEvaluator extends AnimEvaluator {
    @Override
    public State evaluate(float fraction, State startValue, State endValue) {
        // Both values must be PathState instances or the casts throw; any other State subtype
        // fails here.
        PathState start = (PathState) startValue;
        PathState end = (PathState) endValue;
        LineAction startPoint = start.getAction();
        LineAction endPoint = end.getAction();
        float x;
        float y;

        // operation 3: cubic bezier, 2: quadratic bezier, 1: straight line, otherwise jump to the end point
        if (endPoint.getOperation() == 3) {
            // Standard Bernstein form with both control points taken from the end action; at
            // fraction 0 this gives the start point and at 1 the end point.
            float ratio = 1f - fraction;
            x = startPoint.mX * ratio * ratio * ratio + endPoint.mContorl0X * 3 * fraction * ratio * ratio + endPoint.mContorl1X * 3 * fraction * fraction * ratio + endPoint.mX * fraction * fraction * fraction;
            y = startPoint.mY * ratio * ratio * ratio + endPoint.mContorl0Y * 3 * fraction * ratio * ratio + endPoint.mContorl1Y * 3 * fraction * fraction * ratio + endPoint.mY * fraction * fraction * fraction;
        } else if (endPoint.getOperation() == 2) {
            float ratio = 1f - fraction;
            x = ratio * ratio * startPoint.mX + 2 * fraction * ratio * endPoint.mContorl0X + fraction * fraction * endPoint.mX;
            y = ratio * ratio * startPoint.mY + 2 * fraction * ratio * endPoint.mContorl0Y + fraction * fraction * endPoint.mY;
        } else if (endPoint.getOperation() == 1) {
            // Linear blend, e.g. from (0,0) to (10,20) at fraction 0.5 gives (5,10).
            x = startPoint.mX + (endPoint.mX - startPoint.mX) * fraction;
            y = startPoint.mY + (endPoint.mY - startPoint.mY) * fraction;
        } else {
            // Any other operation ignores fraction, so the point snaps to the end for the whole
            // animation.
            x = endPoint.mX;
            y = endPoint.mY;
        }
        // The int cast truncates, e.g. width 100 to 101 at fraction 0.5 gives 100.5, stored as
        // 100.
        int width = (int) (start.getWidth() + (end.getWidth() - start.getWidth()) * fraction);
        int height = (int) (start.getHeight() + (end.getHeight() - start.getHeight()) * fraction);
        // The result always carries a plain move-to action, so its curve data is not passed on.
        return new PathState(LineAction.moveTo(x, y), width, height);
    }
}
