/*
 * A FrameLayout that clips its own drawing and its children's to a rounded rectangle the size of
 * the canvas. Both setRadius overloads convert dp corners to pixels and store them in the
 * eight-value radii array that Path.addRoundRect expects. They keep the largest corner in radius
 * as an on/off switch, then invalidate so that draw and dispatchDraw pick up the change. Until a
 * setter runs, radius is 0 and nothing is clipped.
 */
package com.alibaba.wireless.melvitro.view;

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
     * Holds x and y radius pairs in clockwise order: top-left, top-right, bottom-right,
     * bottom-left. Both values of each pair are equal.
     */
    private float[] radii;
    /**
     * Largest corner radius in pixels. Only its non-zero test is used, to decide whether to clip
     * at all.
     */
    private int radius;

    public RoundFrameLayout(@NonNull Context context) {
        super(context);
    }

    @Override // android.view.ViewGroup
    public void dispatchDraw(Canvas canvas) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, canvas});
            return;
        }
        // The clip rectangle is built from the canvas size, not from the view bounds.
        if (this.radius != 0) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            canvas.isHardwareAccelerated();
            Path path = new Path();
            path.addRoundRect(new RectF(0.0f, 0.0f, width, height), this.radii, Path.Direction.CW);
            // Clipping again here matters when the layout draws nothing itself, because the
            // framework then calls dispatchDraw without going through draw.
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }

    @Override // android.view.View
    public void draw(Canvas canvas) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, canvas});
            return;
        }
        if (this.radius != 0) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            canvas.isHardwareAccelerated();
            Path path = new Path();
            path.addRoundRect(new RectF(0.0f, 0.0f, width, height), this.radii, Path.Direction.CW);
            // The clip is set before super.draw, so the background, the content and the children
            // are all rounded.
            canvas.clipPath(path);
        }
        super.draw(canvas);
    }

    public void setRadius(int radiusDp) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(radiusDp)});
            return;
        }
        // A 0 dp radius gives radius 0, which turns clipping off.
        int radiusPx = DensityUtil2.dp2px(radiusDp);
        this.radius = radiusPx;
        this.radii = new float[]{radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx};
        invalidate();
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(topLeft), Integer.valueOf(topRight), Integer.valueOf(bottomRight), Integer.valueOf(bottomLeft)});
            return;
        }
        int topLeftPx = DensityUtil2.dp2px(topLeft);
        int topRightPx = DensityUtil2.dp2px(topRight);
        int bottomLeftPx = DensityUtil2.dp2px(bottomLeft);
        int bottomRightPx = DensityUtil2.dp2px(bottomRight);
        // Example: corners of 8, 0, 0, 8 dp give radius = dp2px(8), so one non-zero corner is
        // enough to enable clipping, and all zeros disable it.
        this.radius = Math.max(Math.max(topLeftPx, topRightPx), Math.max(bottomRightPx, bottomLeftPx));
        // Corner pixels are placed in clockwise array order. This matches the parameter order
        // topLeft, topRight, bottomRight, bottomLeft, not the order the locals were computed in.
        this.radii = new float[]{topLeftPx, topLeftPx, topRightPx, topRightPx, bottomRightPx, bottomRightPx, bottomLeftPx, bottomLeftPx};
        invalidate();
    }
}
