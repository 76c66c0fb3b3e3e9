package com.alibaba.wireless.launch.home.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * The image behind the home bar's AI entry: a band of colours that flows from left to right
 * across the view, drawn over the view's image, while the view is attached.
 */
public class FluidColorImageView extends ImageView {

    private static final int[] COLORS = {0x00FF7A45, 0x66FF7A45, 0x667A5CFF, 0x0045A3FF};
    private static final long FLOW_DURATION = 2400L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private LinearGradient gradient;
    private ValueAnimator animator;
    private float offset;

    public FluidColorImageView(Context context) {
        this(context, null);
    }

    public FluidColorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FluidColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradient = w > 0 ? new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.MIRROR) : null;
        paint.setShader(gradient);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(FLOW_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient == null) {
            return;
        }
        matrix.setTranslate(offset * 2 * getWidth(), 0);
        gradient.setLocalMatrix(matrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
