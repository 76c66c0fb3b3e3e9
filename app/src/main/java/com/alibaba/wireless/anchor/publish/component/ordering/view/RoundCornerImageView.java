package com.alibaba.wireless.anchor.publish.component.ordering.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image drawn clipped to a rectangle with rounded corners; the radii are given in dp, either
 * one for all corners or per corner (top-left, top-right, bottom-right, bottom-left).
 */
public class RoundCornerImageView extends AppCompatImageView {

    private static final float DEFAULT_RADIUS_DP = 4f;

    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    private final float[] radii = new float[8];

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRadiusDp(buildDefaultRadii());
    }

    /** The default corners: each {@value #DEFAULT_RADIUS_DP}dp, in dp. */
    public static float[] buildDefaultRadii() {
        return new float[]{DEFAULT_RADIUS_DP, DEFAULT_RADIUS_DP, DEFAULT_RADIUS_DP, DEFAULT_RADIUS_DP};
    }

    public void setRadiusDp(float radiusDp) {
        setRadiusDp(new float[]{radiusDp, radiusDp, radiusDp, radiusDp});
    }

    /** Corners in dp: top-left, top-right, bottom-right, bottom-left. */
    public void setRadiusDp(float[] cornersDp) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++) {
            float r = cornersDp != null && i < cornersDp.length ? cornersDp[i] * density : 0f;
            radii[2 * i] = r;
            radii[2 * i + 1] = r;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        clipRect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(clipRect, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
