/*
 * Pill-shaped progress bar. setProgress takes a percentage and stores it as a fraction. onDraw
 * paints an outer rounded rectangle as a 1dp ring, then an inner background, then the fill. The
 * fill is built from a left half-circle, a middle rectangle and, only at exactly 100%, a right
 * half-circle.
 */
package com.alibaba.wireless.workbench.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.core.util.Tools;

/**
 * 买家等级 进度条
 *
 */
public class BuyerUserProgressView extends View {

    private double progress = 0;

    private int backColor = Color.parseColor("#FFF6E5");

    private int progressColor = Color.parseColor("#E6CDB7");

    private int strokeColor = Color.WHITE;

    private int backAlpha = 255;

    public BuyerUserProgressView(Context context) {
        super(context);
    }

    public BuyerUserProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // For example, 45 is stored as 0.45. Nothing clamps the value, so inputs above 100 give
        // fractions over 1.
        this.progress = progress / 100.;
        // Only setProgress calls invalidate(). The colour and alpha setters take effect at the
        // next redraw.
        invalidate();
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        // The ring colour follows the background colour, so after this call the ring and the
        // background blend together.
        this.strokeColor = backColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setBackAlpha(int alpha) {
        this.backAlpha = alpha;
    }

    /**
     * The paints are reused on every draw, so onDraw resets each property it relies on.
     */
    private Paint backPaint = new Paint();
    private Paint progressPaint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float strokeWidth = Tools.dip2px(1f);
        float half = getHeight() / 2f;
        // draw background
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setAntiAlias(true);
        backPaint.setColor(strokeColor);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        // A corner radius of half the height rounds both ends fully. The inner rectangle, inset by
        // strokeWidth, leaves the ring visible.
        canvas.drawRoundRect(rect, half, half, backPaint);

        backPaint.setColor(backColor);
        backPaint.setAlpha(backAlpha);
        rect = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        canvas.drawRoundRect(rect, half - strokeWidth, half - strokeWidth, backPaint);

        // draw progress
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
        progressPaint.setAlpha(255);
        progressPaint.setAntiAlias(true);

        double realProgress = progress;
        // For example, width 200, stroke 2 and progress 0.5 give 0.5 × 196 = 98 pixels.
        int progressWidth = (int) (realProgress * (getWidth() - strokeWidth * 2f));
        if (progress > 0) {
            // left arc
            rect = new RectF(strokeWidth, strokeWidth, getHeight() - strokeWidth, getHeight() - strokeWidth);
            // The arc box is a square as tall as the inner bar. Sweeping 180° from 90° fills its
            // left half, which forms the rounded start of the fill.
            canvas.drawArc(rect, 90, 180, true, progressPaint);
        }
        if (progressWidth > half - strokeWidth) {
            // middle area
            float toX = half + (  progressWidth > getWidth() - strokeWidth * 2f - ( half - strokeWidth ) ?
                            getWidth() - strokeWidth * 2f - ( half - strokeWidth ) :
                            progressWidth
                    ) - ( half - strokeWidth );
            rect = new RectF(half, strokeWidth, toX, getHeight() - strokeWidth);
            canvas.drawRect(rect, progressPaint);
        }
        // The right cap is drawn only when progress equals exactly 1, which means
        // setProgress(100). It is the right half of a square box placed against the right edge.
        if (progress == 1) {
            float fromX = getWidth() - strokeWidth - (half - strokeWidth) * 2f;
            float fromY = getHeight() - strokeWidth - (half - strokeWidth) * 2f;
            float toY = getHeight() - strokeWidth;
            float toX = getWidth() - strokeWidth;
            rect = new RectF(fromX, fromY, toX, toY);
            canvas.drawArc(rect, -90, 180, true, progressPaint);
        }
    }
}
