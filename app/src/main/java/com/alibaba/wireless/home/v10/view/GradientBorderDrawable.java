/*
 * Draws a rounded rectangle with a solid fill and a stroke painted by a linear gradient.
 * onBoundsChange builds the gradient for the new size and records its axis direction and length.
 * When started, a repeating animator moves a phase from 0 to 1, and applyPhase shifts the gradient
 * along that axis by phase times length. Because the gradient tiles, each cycle looks like an
 * endless sweep.
 */
package com.alibaba.wireless.home.v10.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A Drawable that draws a filled rounded rectangle with a linear gradient border.
 * While running, the gradient sweeps continuously along its axis.
 */
public class GradientBorderDrawable extends Drawable implements Animatable {
    private final float mRadius;
    private final float mStrokeWidth;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mStrokeRect = new RectF();

    private final Matrix mShaderMatrix = new Matrix();
    private Shader mShader;
    /**
     * Unit direction and edge-to-edge length of the gradient axis, set by createShader and used by
     * applyPhase.
     */
    private float mAxisDx;
    private float mAxisDy;
    private float mAxisLength;
    /**
     * Animation progress from 0 to 1, kept when stopped so the gradient stays where it stopped.
     */
    private float mPhase;

    private ValueAnimator mAnimator;

    private static final long SWEEP_DURATION_MS = 1600;  // Duration of one sweep
    private final int[] mBorderColors;
    private final float[] mBorderPositions;
    private final float mAngleDeg;

    public GradientBorderDrawable(float radius, float strokeWidth, int fillColor, int[] borderColors, float[] borderPositions, float angleDegree) {
        mRadius = radius;
        mStrokeWidth = strokeWidth;
        mBorderColors = borderColors;
        mBorderPositions = borderPositions;
        mAngleDeg = angleDegree;

        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(fillColor);

        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Translates the shader along the axis. Example: an axis of (1, 0) with length 200 at phase
     * 0.25 gives a shift of (50, 0).
     */
    private void applyPhase() {
        Shader shader = mShader;
        if (shader == null) {
            return;
        }
        Matrix dst = mShaderMatrix;
        float dx = mAxisDx * mPhase * mAxisLength;
        float dy = mAxisDy * mPhase * mAxisLength;
        dst.setTranslate(dx, dy);
        shader.setLocalMatrix(dst);
    }

    /**
     * Returns null for an empty size, which leaves the stroke without a shader and makes
     * applyPhase do nothing.
     */
    private Shader createShader(float width, float height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        double angleRad = Math.toRadians(mAngleDeg);
        float dirx = (float) (Math.sin(angleRad));
        float diry = (float) (-Math.cos(angleRad));
        // Width of the box projected onto the axis. Example: 90 degrees on a 200x100 box gives
        // direction (1, 0) and length 200, so the gradient runs from (0, 50) to (200, 50).
        float length = (float) (Math.abs(Math.sin(angleRad) * width) + Math.abs(Math.cos(angleRad) * height));
        float cx = width / 2;
        float cy = height / 2;

        // Project our bounding box onto the gradient line to make sure the gradient
        // goes from edge to edge.
        float start0x = cx - dirx * length / 2;
        float start0y = cy - diry * length / 2;
        float end0x = cx + dirx * length / 2;
        float end0y = cy + diry * length / 2;

        mAxisDx = dirx;
        mAxisDy = diry;
        mAxisLength = length;

        // REPEAT tiling makes a shift of one full length match phase 0, so restarting the
        // animation shows no jump.
        return new LinearGradient(start0x, start0y, end0x, end0y, mBorderColors, mBorderPositions, Shader.TileMode.REPEAT);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Insets by half the stroke width so the stroke, which is centered on the path, stays
        // inside the bounds.
        final float inset = mStrokeWidth / 2;
        mStrokeRect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);

        mShader = createShader(bounds.width(), bounds.height());
        mStrokePaint.setShader(mShader);
        // The new shader starts untranslated, so the current phase is applied to it at once.
        applyPhase();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The fill uses the same inset rectangle, so it reaches the middle of the stroke, and the
        // stroke is drawn over it.
        canvas.drawRoundRect(mStrokeRect, mRadius, mRadius, mFillPaint);
        canvas.drawRoundRect(mStrokeRect, mRadius, mRadius, mStrokePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mFillPaint.setAlpha(alpha);
        mStrokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override

    public void setColorFilter(@Nullable ColorFilter cf) {
        mFillPaint.setColorFilter(cf);
        mStrokePaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (isRunning()) {
            return;
        }

        // The animator is built once and reused on later starts. Each cycle takes
        // SWEEP_DURATION_MS and repeats until stop.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(SWEEP_DURATION_MS);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setRepeatMode(ValueAnimator.RESTART);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mPhase = (float) animation.getAnimatedValue();
                    applyPhase();
                    invalidateSelf();
                }
            });
        }

        mAnimator.start();
    }

    @Override
    public void stop() {
        // cancel leaves mPhase at its last value, and the next start runs again from 0.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }
}
