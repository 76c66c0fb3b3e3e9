package com.alibaba.wireless.livecore.view.radiuslayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose content is clipped to rounded top corners; the radii are in pixels.
 */
public class RCLinearLayout extends LinearLayout {

    private int mTopLeftRadius;
    private int mTopRightRadius;

    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();

    public RCLinearLayout(Context context) {
        super(context);
    }

    public RCLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RCLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getTopLeftRadius() {
        return mTopLeftRadius;
    }

    public void setTopLeftRadius(int topLeftRadius) {
        mTopLeftRadius = topLeftRadius;
        invalidate();
    }

    public int getTopRightRadius() {
        return mTopRightRadius;
    }

    public void setTopRightRadius(int topRightRadius) {
        mTopRightRadius = topRightRadius;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mTopLeftRadius <= 0 && mTopRightRadius <= 0) {
            super.draw(canvas);
            return;
        }
        mBounds.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mBounds, new float[]{
                mTopLeftRadius, mTopLeftRadius,
                mTopRightRadius, mTopRightRadius,
                0, 0,
                0, 0}, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
