package com.alibaba.wireless.anchor.publish.component.ordering.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar with rounded ends over a translucent track. In the "normal" style the done part is
 * the progress colour; in the "colorful" style it runs from a lighter tint to that colour. With
 * animation on, a new progress slides in from the old one; the percent text is drawn in the middle
 * unless turned off.
 */
public class ColorfulProgressbar extends View {
    public static final String STYLE_NORMAL = "normal";
    public static final String STYLE_COLORFUL = "colorful";

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMaxProgress = 100;
    private int mProgress;
    private float mShownProgress;
    private int mProgressColor = Color.parseColor("#FFBF29");
    private String mStyle = STYLE_NORMAL;
    private boolean mAnimation;
    private boolean mShowPercentText = true;
    private ValueAnimator mAnimator;

    public ColorfulProgressbar(Context context) {
        this(context, null);
    }

    public ColorfulProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(Color.parseColor("#1A000000"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = Math.max(0, maxProgress);
        invalidate();
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mAnimation) {
            mAnimator = ValueAnimator.ofFloat(mShownProgress, progress);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mShownProgress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        } else {
            mShownProgress = progress;
            invalidate();
        }
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    /**
     * "colorful" or "normal"; any other value draws as "normal".
     */
    public void setStyle(String style) {
        mStyle = style;
        invalidate();
    }

    public void setAnimation(boolean animation) {
        mAnimation = animation;
    }

    public void showPercentText(boolean show) {
        mShowPercentText = show;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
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
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        if (mMaxProgress <= 0) {
            return;
        }
        float fraction = Math.max(0f, Math.min(1f, mShownProgress / mMaxProgress));
        float end = left + (right - left) * fraction;
        if (end > left) {
            if (STYLE_COLORFUL.equals(mStyle)) {
                int light = Color.argb(Color.alpha(mProgressColor),
                        (Color.red(mProgressColor) + 255) / 2,
                        (Color.green(mProgressColor) + 255) / 2,
                        (Color.blue(mProgressColor) + 255) / 2);
                mProgressPaint.setShader(new LinearGradient(left, 0, end, 0, light, mProgressColor, Shader.TileMode.CLAMP));
            } else {
                mProgressPaint.setShader(null);
                mProgressPaint.setColor(mProgressColor);
            }
            mRect.set(left, top, end, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
        if (mShowPercentText) {
            String text = Math.round(fraction * 100) + "%";
            float baseline = (top + bottom) / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(text, (left + right) / 2f, baseline, mTextPaint);
        }
    }
}
