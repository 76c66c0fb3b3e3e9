package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress that the "dValue" attribute of CircleProgressConstructor drives: a grey track and,
 * over it, an arc from the top, clockwise, of value percent, painted with the gradient colours.
 */
public class CircleProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] gradientColors;
    private float value;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setGradientColors(int[] colors) {
        gradientColors = colors;
        arcPaint.setShader(null);
        invalidate();
    }

    /**
     * The value is a percentage: 0 draws no arc, 100 the full ring.
     */
    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        if (gradientColors != null && gradientColors.length > 1 && arcPaint.getShader() == null) {
            arcPaint.setShader(new SweepGradient(oval.centerX(), oval.centerY(), gradientColors, null));
        } else if (gradientColors != null && gradientColors.length == 1) {
            arcPaint.setColor(gradientColors[0]);
        }
        canvas.save();
        // The sweep gradient starts at three o'clock; turning the canvas makes both start at the top.
        canvas.rotate(-90, oval.centerX(), oval.centerY());
        canvas.drawArc(oval, 0, 360 * value / 100f, false, arcPaint);
        canvas.restore();
    }
}
