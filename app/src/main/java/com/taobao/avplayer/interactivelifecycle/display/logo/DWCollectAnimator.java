package com.taobao.avplayer.interactivelifecycle.display.logo;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Moves a view in a straight line from one point to another over the given duration, by its X and
 * Y; init sets the two points and must run before start.
 */
public class DWCollectAnimator extends ValueAnimator {
    private final View mTarget;
    private float mStartX;
    private float mEndX;
    private float mStartY;
    private float mEndY;

    public DWCollectAnimator(View target, long duration) {
        mTarget = target;
        setFloatValues(0f, 1f);
        setDuration(duration);
        setInterpolator(new AccelerateDecelerateInterpolator());
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mTarget == null) {
                    return;
                }
                float fraction = (Float) animation.getAnimatedValue();
                mTarget.setX(mStartX + (mEndX - mStartX) * fraction);
                mTarget.setY(mStartY + (mEndY - mStartY) * fraction);
            }
        });
    }

    public void init(float startX, float endX, float startY, float endY) {
        mStartX = startX;
        mEndX = endX;
        mStartY = startY;
        mEndY = endY;
    }
}
