/*
 * Draws a horizontal bar as two rounded rectangles: a full-size background and a foreground whose
 * width is progress / progressMax of the view width. XML attributes supply the colors, corner
 * radius, start value and maximum. onSizeChanged sizes both rectangles and, when both gradient
 * colors are given, puts a left-to-right gradient on the foreground paint. onDraw then trims the
 * foreground to the current ratio. Progress can be set at once or animated up from zero.
 */
package com.alibaba.wireless.aisearch.view.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alibaba.wireless.R;

/**
 * 圆角进度条
 * 1. 支持设置圆角大小
 * 2. 支持设置渐变
 */
public class RoundedProgressBar extends View {

    // Attrs
    private int backgroundColor = 0xfff5f5f5;
    private int progressColor = 0xffff8500;
    /**
     * -1 means unset; the gradient is used only when both ends are set, otherwise the flat
     * progressColor is drawn.
     */
    private int progressStartColor;
    private int progressEndColor;
    /**
     * -1 means unset; the first draw replaces it with half the view height, which makes the ends
     * fully round.
     */
    private float cornerRadius;
    private int progress = 0;
    private int progressMax;

    // Utils
    private Paint backgroundPaint;
    private Paint progressPaint;
    private RectF backRectF;
    /**
     * Foreground bounds; onSizeChanged gives it the full size and onDraw moves only its right
     * edge.
     */
    private RectF rectF;

    public RoundedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundedProgressBar);
        backgroundColor = array.getColor(R.styleable.RoundedProgressBar_progressBackgroudColor, backgroundColor);
        progressColor = array.getColor(R.styleable.RoundedProgressBar_progressColor, progressColor);
        progressStartColor = array.getColor(R.styleable.RoundedProgressBar_progressStartColor, -1);
        progressEndColor = array.getColor(R.styleable.RoundedProgressBar_progressEndColor, -1);
        cornerRadius = array.getDimension(R.styleable.RoundedProgressBar_progressCornerRadius, -1);
        progress = array.getInteger(R.styleable.RoundedProgressBar_progressValue, 0);
        progressMax = array.getInteger(R.styleable.RoundedProgressBar_progressMax, 100);
        array.recycle();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        backRectF = new RectF();
        rectF = new RectF();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        backRectF.set(0, 0, w, h);
        rectF.set(0, 0, w, h);
        if (progressStartColor != -1 && progressEndColor != -1) {
            // Built while rectF.right still equals the full width, so the gradient spans the whole
            // bar and a partly filled bar shows only its start; at 50% the fill ends at the
            // midpoint color.
            LinearGradient linearGradient =
                    new LinearGradient(0, 0, rectF.right, 0, new int[]{progressStartColor, progressEndColor}, null, Shader.TileMode.CLAMP);
            progressPaint.setShader(linearGradient);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cornerRadius == -1) {
            cornerRadius = getHeight() / 2f;
        }

        // 背景
        canvas.drawRoundRect(backRectF, cornerRadius, cornerRadius, backgroundPaint);

        // Guards the division below; with a zero maximum only the background is drawn.
        if (progressMax == 0) {
            return;
        }
        // 前景
        float ratio = (float) progress / progressMax;

        // Example: progress 30, max 100 and width 200 give ratio 0.3 and a foreground from x 0 to
        // 60.
        float right = getWidth() * ratio;
        rectF.right = right;

        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, progressPaint);
    }

    public void setProgress(int progress) {
        // Values above the maximum are clamped, so 150 with max 100 stores 100; invalidate
        // schedules the redraw.
        this.progress = progress > progressMax ? progressMax : progress;
        invalidate();
    }

    public void setProgressMax(int max) {
        this.progressMax = max;
    }

    public int getProgressMax() {
        return progressMax;
    }

    /**
     * Animates from 0, not from the current value, up to value over 800 ms on a decelerating
     * curve; each frame goes through setProgress, so it is clamped and redrawn. Zero is set
     * directly with no animator.
     */
    public void setProgressWithAnim(int value) {
        if (value == 0) {
            setProgress(0);
            return;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, value);
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                setProgress(curValue);
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.start();
    }
}
