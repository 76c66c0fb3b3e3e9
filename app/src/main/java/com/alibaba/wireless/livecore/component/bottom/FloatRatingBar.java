package com.alibaba.wireless.livecore.component.bottom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A row of stars showing a score that may be fractional: the stars up to the score are drawn in
 * full, the one the score falls in is drawn in part, and the rest show faintly.
 */
public class FloatRatingBar extends View {
    private static final int EMPTY_STAR_ALPHA = 64;

    private int mStarCount = 5;
    private int mStarWidth;
    private int mStarHeight;
    private float mRate;
    private Drawable mStarFgDrawable;

    public FloatRatingBar(Context context) {
        this(context, null);
    }

    public FloatRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mStarWidth = (int) (16 * density);
        mStarHeight = mStarWidth;
    }

    public void setStarCount(int starCount) {
        mStarCount = Math.max(0, starCount);
    }

    public void setStartHeight(int starHeight) {
        mStarHeight = starHeight;
    }

    public void setStarWidth(int starWidth) {
        mStarWidth = starWidth;
    }

    public void setStarFgDrawable(Drawable starFgDrawable) {
        mStarFgDrawable = starFgDrawable;
    }

    /**
     * Takes up the size and the star picture set so far.
     */
    public void init() {
        requestLayout();
        invalidate();
    }

    /** The score, from 0 to the star count. */
    public void setRate(float rate) {
        mRate = Math.max(0f, Math.min(rate, mStarCount));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + mStarCount * mStarWidth;
        int height = getPaddingTop() + getPaddingBottom() + mStarHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable star = mStarFgDrawable != null ? mStarFgDrawable
                : ContextCompat.getDrawable(getContext(), android.R.drawable.star_big_on);
        if (star == null) {
            return;
        }
        int top = getPaddingTop();
        for (int i = 0; i < mStarCount; i++) {
            int left = getPaddingLeft() + i * mStarWidth;
            star.setBounds(left, top, left + mStarWidth, top + mStarHeight);
            star.setAlpha(EMPTY_STAR_ALPHA);
            star.draw(canvas);
            float fill = Math.max(0f, Math.min(1f, mRate - i));
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + mStarWidth * fill, top + mStarHeight);
                star.setAlpha(255);
                star.draw(canvas);
                canvas.restore();
            }
        }
        star.setAlpha(255);
    }
}
