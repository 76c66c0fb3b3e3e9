/*
 * FrameLayout that clips its own drawing and its children to a rounded rectangle the size of the
 * canvas. Each setter passes the radii through DensityUtil2.dipToPixel, stores them and
 * invalidates. draw and dispatchDraw then clip with a path built from the stored radii, but only
 * while the stored radius is nonzero. So until a setter is called, nothing is clipped.
 */
package com.alibaba.wireless.detail_dx.bottombar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.util.DensityUtil2;

public class RoundFrameLayout extends FrameLayout {
    /**
     * Eight values, one x/y pair per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects.
     */
    private float[] radii;
    /**
     * Gate for clipping: zero means draw unclipped, and radii is read only when this is nonzero.
     */
    private int radius;

    public RoundFrameLayout(@NonNull Context context) {
        super(context);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setRadius(int radius) {
        this.radius = DensityUtil2.dipToPixel(radius);
        this.radii = new float[]{this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius};
        invalidate();
    }

    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        topLeft = DensityUtil2.dipToPixel(topLeft);
        topRight = DensityUtil2.dipToPixel(topRight);
        bottomLeft = DensityUtil2.dipToPixel(bottomLeft);
        bottomRight = DensityUtil2.dipToPixel(bottomRight);
        // The largest corner decides the gate, so (0, 0, 8, 8) still clips and rounds only the
        // bottom corners.
        radius = Math.max(Math.max(topLeft, topRight), Math.max(bottomRight, bottomLeft));
        this.radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Clips before the children draw; draw() clips on its own as well, so the background also
        // keeps the rounded shape.
        if (this.radius != 0) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();

            canvas.isHardwareAccelerated();
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
            canvas.clipPath(path);
        }

        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.radius != 0) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();

            canvas.isHardwareAccelerated();
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
            canvas.clipPath(path);
        }

        super.draw(canvas);
    }
}
