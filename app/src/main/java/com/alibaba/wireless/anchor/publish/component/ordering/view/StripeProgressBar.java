package com.alibaba.wireless.anchor.publish.component.ordering.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar with rounded ends: a track in the background colour, the progress image
 * stretched over the done part, and an extra part drawn right after it at half opacity.
 * Progress and extra progress are clamped to 0..max; a max of 0 draws an empty track.
 */
public class StripeProgressBar extends View {
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private Drawable mProgressImage;
    private int mMax = 100;
    private int mProgress;
    private int mExtraProgress;

    public StripeProgressBar(Context context) {
        this(context, null);
    }

    public StripeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StripeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundPaint.setColor(Color.TRANSPARENT);
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        mMax = Math.max(0, max);
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setExtraProgress(int extraProgress) {
        mExtraProgress = extraProgress;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
    }

    public void setProgressImage(Drawable drawable) {
        mProgressImage = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float radius = (bottom - top) / 2f;
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mBackgroundPaint);
        if (mMax <= 0 || mProgressImage == null) {
            return;
        }
        int width = right - left;
        int done = clamp(mProgress);
        int extra = clamp(done + Math.max(0, mExtraProgress)) - done;
        int doneEnd = left + Math.round(width * (float) done / mMax);
        int extraEnd = left + Math.round(width * (float) (done + extra) / mMax);
        if (extraEnd > doneEnd) {
            drawPart(canvas, doneEnd, top, extraEnd, bottom, 128);
        }
        if (doneEnd > left) {
            drawPart(canvas, left, top, doneEnd, bottom, 255);
        }
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(mMax, value));
    }

    private void drawPart(Canvas canvas, int left, int top, int right, int bottom, int alpha) {
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        mProgressImage.setBounds(getPaddingLeft(), top, Math.max(right, getPaddingLeft() + (bottom - top)), bottom);
        mProgressImage.setAlpha(alpha);
        mProgressImage.draw(canvas);
        canvas.restore();
    }
}
