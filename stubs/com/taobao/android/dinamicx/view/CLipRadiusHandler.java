// Stand-in for the DinamicX template-rendering SDK class CLipRadiusHandler: only what the app calls.
// Clips a view's drawing to a rounded rectangle with the four corner radii (left-top, right-top,
// right-bottom, left-bottom, in pixels) it was given.
package com.taobao.android.dinamicx.view;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class CLipRadiusHandler {
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private boolean hasRadius;
    private int saveCount = -1;

    private static float px(Object value) {
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    public void setRadius(Object view, Object leftTop, Object rightTop, Object rightBottom, Object leftBottom) {
        float lt = px(leftTop), rt = px(rightTop), rb = px(rightBottom), lb = px(leftBottom);
        radii[0] = radii[1] = lt;
        radii[2] = radii[3] = rt;
        radii[4] = radii[5] = rb;
        radii[6] = radii[7] = lb;
        hasRadius = lt > 0 || rt > 0 || rb > 0 || lb > 0;
        if (view instanceof View) ((View) view).invalidate();
    }

    public void setRadius(View view, float leftTop, float rightTop, float rightBottom, float leftBottom) {
        radii[0] = radii[1] = leftTop;
        radii[2] = radii[3] = rightTop;
        radii[4] = radii[5] = rightBottom;
        radii[6] = radii[7] = leftBottom;
        hasRadius = leftTop > 0 || rightTop > 0 || rightBottom > 0 || leftBottom > 0;
        if (view != null) view.invalidate();
    }

    public void beforeDispatchDraw(View view, Canvas canvas) {
        if (!hasRadius || view == null || canvas == null) return;
        saveCount = canvas.save();
        rect.set(0, 0, view.getWidth(), view.getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(path);
    }

    public void afterDispatchDraw(View view, Canvas canvas) {
        if (saveCount >= 0 && canvas != null) {
            canvas.restoreToCount(saveCount);
        }
        saveCount = -1;
    }
}
