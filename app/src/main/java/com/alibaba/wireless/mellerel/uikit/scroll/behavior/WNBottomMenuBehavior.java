/*
 * Slides a bottom view off screen and back in response to vertical nested scrolling inside a
 * CoordinatorLayout. onNestedPreScroll adds each scroll step to scrollOffset and starts a hide
 * once that sum exceeds the view's height, or a show once it drops below zero while the view is
 * gone. The hide and show animations share the view's single ViewPropertyAnimator. Each one's
 * cancel callback starts the opposite animation, so reversing direction mid-animation turns the
 * view around.
 */
package com.alibaba.wireless.mellerel.uikit.scroll.behavior;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import animation3.TracedAnimatorListener;
import animation.interpolator.BottomMenuInterpolator;

/**
 * 底部区域动画处理
 */
public class WNBottomMenuBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Length in milliseconds of both the hide and the show animation.
     */
    public final int animDuration = 800;
    //累计的滑动距离
    public int scrollOffset = 0;
    //隐藏动画是否正在执行
    private boolean isHiding = false;

    public final BottomMenuInterpolator interpolator = new BottomMenuInterpolator();

    public WNBottomMenuBehavior() {
        super();
    }

    public WNBottomMenuBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only a purely vertical scroll is tracked, since the equality check rejects a combined
        // axes mask.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    /**
     * Example with a 100 px view: steps of dy = 30 give offsets 30, 60, 90, 120, and 120 > 100
     * starts the hide; a later dy = -10 resets the offset to 0 and then to -10.
     */
    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        //滑动方向与累计偏移相反时，取消正在执行的hide/show动画
        if ((dy > 0 && scrollOffset < 0) || (dy < 0 && scrollOffset > 0)) {
            // Cancelling fires onAnimationCancel of whichever animation is running, and that
            // callback starts the opposite animation.
            child.animate().cancel();
            scrollOffset = 0;
        }

        scrollOffset += dy;
        // isHiding keeps the growing offset from restarting the hide on every further scroll event
        // while the hide is still running.
        if (scrollOffset > child.getHeight() && child.getVisibility() == View.VISIBLE && !isHiding) {
            animateHide(child);
        } else if (scrollOffset < 0 && child.getVisibility() == View.GONE) {
            animateShow(child);
        }

    }

    public final void animateHide(final View view) {
        if (view == null) {
            return;
        }
        isHiding = true;
        // Translating by the view's own height moves it just below its resting position.
        ViewPropertyAnimator animator = view.animate().translationY(view.getHeight()).setInterpolator(interpolator)
                .setDuration(animDuration);
        animator.setListener(new TracedAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isHiding = false;
                // GONE is set only at the end, which is the state the show branch in
                // onNestedPreScroll waits for.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //动画cancel 之后，该Toolbar 需要重新Show出来
                isHiding = false;
                animateShow(view);
            }
        });
        animator.start();
    }


    public final void animateShow(final View view) {
        if (view == null) {
            return;
        }
        ViewPropertyAnimator animator = view.animate().translationY(0).setInterpolator(interpolator).setDuration(animDuration);

        animator.setListener(new TracedAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible as the slide-in begins so that it can be seen while it
                // moves up from its offset position.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //动画cancel 之后，该Toolbar 需要重新Hide出来
                animateHide(view);
            }
        });
        animator.start();
    }

}
