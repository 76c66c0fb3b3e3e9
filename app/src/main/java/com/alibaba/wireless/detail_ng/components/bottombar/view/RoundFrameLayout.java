/*
 * FrameLayout that clips its drawing to a rounded rectangle once a radius is set. setRadius
 * converts dp to pixels, stores the corner radii in the eight-value order Path.addRoundRect
 * expects, and invalidates. draw and dispatchDraw then clip the canvas to that path before
 * drawing. While radius is 0, no path is built.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.view;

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
     * An x and y radius for each corner, in top-left, top-right, bottom-right, bottom-left order;
     * null until a setRadius call.
     */
    private float[] radii;
    /**
     * Largest corner radius in pixels; it is only tested for nonzero.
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
        // A new Path is built on every draw from the canvas size rather than the measured view
        // size.
        int i = this.radius;
        if (i != 0) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            if (canvas.isHardwareAccelerated()) {
            }
            Path path = new Path();
            path.addRoundRect(new RectF(0.0f, 0.0f, (float) width, (float) height), this.radii, Path.Direction.CW);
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
        // Clipping here too covers the background that View.draw paints, which clipping in
        // dispatchDraw alone would not reach.
        int i = this.radius;
        if (i != 0) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            if (canvas.isHardwareAccelerated()) {
            }
            Path path = new Path();
            path.addRoundRect(new RectF(0.0f, 0.0f, (float) width, (float) height), this.radii, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.draw(canvas);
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

    public void setRadius(int radiusDp) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(radiusDp)});
            return;
        }
        int c = DensityUtil2.dp2px((float) radiusDp);
        this.radius = c;
        // All four corners get the same pixel value for both x and y.
        this.radii = new float[]{(float) c, (float) c, (float) c, (float) c, (float) c, (float) c, (float) c, (float) c};
        invalidate();
    }

    public void setRadius(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(leftTop), Integer.valueOf(rightTop), Integer.valueOf(rightBottom), Integer.valueOf(leftBottom)});
            return;
        }
        // Parameters run clockwise from top-left. c3 holds leftBottom and c4 holds rightBottom, so
        // radii lists c4 before c3 to keep the clockwise order. For example, setRadius(8, 8, 0, 0)
        // rounds only the top corners and makes radius the pixel value of 8dp, so clipping is on.
        // setRadius(0, 0, 0, 0) leaves radius 0 and turns clipping off.
        int c = DensityUtil2.dp2px((float) leftTop);
        int c2 = DensityUtil2.dp2px((float) rightTop);
        int c3 = DensityUtil2.dp2px((float) leftBottom);
        int c4 = DensityUtil2.dp2px((float) rightBottom);
        this.radius = Math.max(Math.max(c, c2), Math.max(c4, c3));
        this.radii = new float[]{(float) c, (float) c, (float) c2, (float) c2, (float) c4, (float) c4, (float) c3, (float) c3};
        invalidate();
    }
}
