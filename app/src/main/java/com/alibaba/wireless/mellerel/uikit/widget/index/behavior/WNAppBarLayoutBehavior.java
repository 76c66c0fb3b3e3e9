/*
 * Custom AppBarLayout behavior for pulling down past the fully expanded bar. The pull stretches
 * the bar's bottom, scales a target view up and pushes the logo and concern views down by the same
 * distance; when the nested scroll stops, everything springs back. The scroll callbacks decide
 * whether a scroll stretches the bar or falls through to the default behavior. scale adds up the
 * pull in mTotalDy and recovery resets it. Each layout pass re-reads the resting height, and a
 * registered listener receives progress, capped at 1, together with a flag telling whether the
 * change comes from recovery.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index.behavior;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import animation3.TracedAnimatorListener;

import com.alibaba.wireless.mellerel.uikit.widget.index.WNIndexConcernView;
import com.alibaba.wireless.mellerel.uikit.widget.index.WNIndexHeaderView;
import com.alibaba.wireless.mellerel.uikit.widget.index.WNIndexLogoView;
import com.google.android.material.appbar.AppBarLayout;

import util.DensityUtils;

public class WNAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private final float OFFSET = 6.0F;

    /**
     * Maximum stretched height in dp; initial converts it to pixels.
     */
    private final float TARGET_MAX_HEIGHT = 276.0F;

    private int mParentHeight;
    private int mMaxHeight;
    private int mLastBottom;
    /**
     * Extra pixels the bar may stretch, which is also the pull distance that maps to a scale of 2.
     */
    private float mMaxOffset;
    private float mLastScale;
    private float mTotalDy;
    private boolean isRecovering;
    private boolean isCanScroll = true;
    private boolean isAnimate;

    private View mTargetView;
    private WNIndexConcernView mConcernView;
    private WNIndexLogoView mLogoView;
    private onProgressChangeListener onProgressChangeListener;

    public WNAppBarLayoutBehavior(View targetView, WNIndexHeaderView wnIndexHeaderView) {
        mTargetView = targetView;
        mLogoView = wnIndexHeaderView.getLogoView();
        mConcernView = wnIndexHeaderView.getConcernView();
    }

    /**
     * Example: at a density of 2, 276 dp is 552 px; with a resting height of 400 px, mMaxOffset
     * becomes 152.
     */
    private void initial(AppBarLayout child) {
        child.setClipChildren(false);
        mParentHeight = child.getHeight();
        mMaxHeight = DensityUtils.dp2px(child.getContext(), TARGET_MAX_HEIGHT);
        mMaxOffset = mMaxHeight - mParentHeight;
    }

    /**
     * Runs only when a stretch is pending and no recovery is already running; clearing mTotalDy
     * first means the next pull starts from zero.
     */
    private void recovery(final AppBarLayout child) {
        if (isRecovering) return;
        if (mTotalDy <= 0) return;
        mTotalDy = 0;
        isRecovering = true;

        // A fast fling clears isAnimate, so the bar snaps back in one step and reports progress 0.
        if (!isAnimate) {
            mTargetView.setScaleX(1f);
            mTargetView.setScaleY(1f);
            mLogoView.setTranslationY(0);
            mConcernView.setTranslationY(0);

            child.setBottom(mParentHeight);
            isRecovering = false;
            if (onProgressChangeListener != null) {
                onProgressChangeListener.onProgressChange(0, true);
            }
        } else {
            // Animates the scale from its last value back to 1 over 200 ms while moving the bottom
            // linearly from mLastBottom to the resting height.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(mLastScale, 1f).setDuration(200);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mTargetView.setScaleX(value);
                    mTargetView.setScaleY(value);

                    // f is the current stretch in pixels; for example, a bottom of 476 over a
                    // resting 400 gives 76, which shrinks to 0 as the fraction reaches 1.
                    float f = mLastBottom - mParentHeight; // 大小

                    float v = mLastBottom - f * animation.getAnimatedFraction();

                    child.setBottom((int) v);
                    if (onProgressChangeListener != null) {
                        onProgressChangeListener.onProgressChange(Math.min(value - 1f, 1f), true);
                    }
                }
            });
            valueAnimator.addListener(new TracedAnimatorListener() {
                @Override
                public final void onAnimationEnd(final Animator animation) {
                    isRecovering = false;
                    mLogoView.setTranslationY(0);
                    mConcernView.setTranslationY(0);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Example with mMaxOffset 152: dy of -76 gives mTotalDy 76, v 0.5, scale 1.5, a bottom of 476
     * and progress 0.5. mTotalDy is clamped to 0..mMaxOffset, so the scale stays between 1 and 2.
     */
    private void scale(AppBarLayout child, View target, int dy) {
        mTotalDy += -dy;
        mTotalDy = Math.max(0, Math.min(mTotalDy, mMaxOffset));

        float v = mTotalDy / mMaxOffset;
        float scale = v + 1;
        mLastScale = Math.max(1, scale);

        mTargetView.setScaleX(mLastScale);
        mTargetView.setScaleY(mLastScale);
        mConcernView.setTranslationY(mTotalDy);
        mLogoView.setTranslationY(mTotalDy);

        mLastBottom = mParentHeight + (int) mTotalDy;

        child.setBottom(mLastBottom);
        // Pinning the target's scroll at 0 keeps its content from scrolling while the bar
        // stretches.
        target.setScrollY(0);
        if (onProgressChangeListener != null) {
            onProgressChangeListener.onProgressChange(Math.min(mLastScale - 1f, 1f), false);
        }
    }

    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    public void setOnProgressChangeListener(onProgressChangeListener onProgressChangeListener) {
        this.onProgressChangeListener = onProgressChangeListener;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        boolean b = super.onLayoutChild(parent, child, layoutDirection);
        if (mTargetView != null) {
            initial(child);
        }
        return b;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // A downward fling faster than 100 turns off animated recovery for the current gesture.
        if (velocityY > 100) {
            isAnimate = false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        if (isRecovering || mTargetView == null || !isCanScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        } else {
            // Stretches when pulling down on a bar at or beyond its resting bottom, or when
            // scrolling up while it is still stretched; every other case uses the default
            // AppBarLayout scrolling.
            if ((dy < 0 && child.getBottom() >= mParentHeight) || dy > 0 && child.getBottom() > mParentHeight) {
                scale(child, target, dy);
            } else {
                super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // Each new nested scroll turns animated recovery back on.
        isAnimate = true;
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        // Recovery starts before the default stop handling runs.
        recovery(child);
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    public interface onProgressChangeListener {
        void onProgressChange(float progress, boolean isRecovering);
    }
}
