package com.alibaba.wireless.launch.home.bar.tab;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A light band that sweeps once across the view, left to right, each time start() is called.
 */
public class ScanningView extends View {

    private static final long DURATION = 800L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = -1f;
    private ValueAnimator animator;

    public ScanningView(Context context) {
        super(context);
    }

    public ScanningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                if (progress >= 1f) {
                    progress = -1f;
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = -1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (progress < 0f || width == 0 || height == 0) {
            return;
        }
        float band = width / 3f;
        float left = -band + (width + band) * progress;
        paint.setShader(new LinearGradient(left, 0f, left + band, 0f,
                new int[]{0x00FFFFFF, 0x80FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0f, left + band, height, paint);
    }
}
