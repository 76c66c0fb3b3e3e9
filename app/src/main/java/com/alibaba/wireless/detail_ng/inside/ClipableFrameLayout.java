package com.alibaba.wireless.detail_ng.inside;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The content frame of the half-screen detail: while needClipPath is set, its children are drawn
 * inside a shape with rounded top corners; otherwise they are drawn unclipped.
 */
public class ClipableFrameLayout extends FrameLayout {

    private static final float CORNER_DP = 12f;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private boolean needClipPath;

    public ClipableFrameLayout(Context context) {
        super(context);
    }

    public ClipableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getNeedClipPath() {
        return needClipPath;
    }

    public void setNeedClipPath(boolean needClipPath) {
        if (this.needClipPath != needClipPath) {
            this.needClipPath = needClipPath;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!needClipPath) {
            super.dispatchDraw(canvas);
            return;
        }
        float r = CORNER_DP * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
