/*
 * FrameLayout that clips its own drawing and its children to a rounded rectangle the size of the
 * canvas. Either setRadius overload fills an eight-value corner array and a single radius, then
 * invalidates. draw and dispatchDraw each build a Path from that array and clip before calling the
 * superclass. Until a radius is set the field is 0 and no clipping happens.
 */
package com.alibaba.wireless.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

public class RoundFrameLayout extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Eight values, an x and a y radius per corner, in Path.addRoundRect order: top-left,
     * top-right, bottom-right, bottom-left.
     */
    private float[] radii;
    /**
     * Largest corner radius after DensityUtil2.dp2px. It serves only as the non-zero switch for
     * clipping, and it becomes non-zero only after radii has been filled.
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
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, radius});
            return;
        }
        this.radius = DensityUtil2.dp2px(radius);
        radii = new float[]{this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius};
        invalidate();
    }

    public void setRadius(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius});
            return;
        }
        int topLeft = DensityUtil2.dp2px(topLeftRadius);
        int topRight = DensityUtil2.dp2px(topRightRadius);
        int bottomLeft = DensityUtil2.dp2px(bottomLeftRadius);
        int bottomRight = DensityUtil2.dp2px(bottomRightRadius);

        // For example, setRadius(8, 8, 0, 0) rounds just the top corners. radii holds the
        // converted 8 in its first four slots and 0 after, and radius is that same converted 8, so
        // clipping turns on. All four zero leaves radius 0 and skips the clip.
        this.radius = Math.max(Math.max(topLeft, topRight), Math.max(bottomRight, bottomLeft));
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, canvas});
            return;
        }
        if (radius != 0) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            boolean isHw = canvas.isHardwareAccelerated();

            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);

            // Clipping before super.draw cuts the background and everything drawn after it.
            canvas.clipPath(path);
        }
        super.draw(canvas);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, canvas});
            return;
        }
        // The clip is repeated here because Android can call dispatchDraw directly for a view
        // group with nothing of its own to draw, skipping draw and its clip.
        if (radius != 0) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            boolean isHw = canvas.isHardwareAccelerated();

            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);

            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }
}
