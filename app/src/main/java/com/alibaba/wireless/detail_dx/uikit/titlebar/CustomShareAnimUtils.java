/*
 * Shrinks a view's width to zero over 300 ms, either after a 3-second delay through the public
 * startAnim or at once through closeAnim. One shared listener keeps the state: a start sets
 * isExecuteAnim, a cancel clears it, and an end drops the animator and the view. The flag is not
 * cleared on end, so once an animation has finished, later start calls do nothing.
 */
package com.alibaba.wireless.detail_dx.uikit.titlebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class CustomShareAnimUtils {
    private ObjectAnimator widthAnim = null;
    private boolean isExecuteAnim = false;
    private View animView = null;
    private boolean isClose = false;

    /**
     * 创建对象
     */
    public static CustomShareAnimUtils newInstance() {
        return new CustomShareAnimUtils();
    }

    /**
     * 设置View宽度变化
     */
    private void startAnim(final View view, int startDelay) {
        // A single target value makes the animator read the starting width from the view's getter.
        if (!isExecuteAnim) {
            widthAnim = ObjectAnimator.ofInt(view, "width", 0).setDuration(300);
            widthAnim.addListener(animatorListenerAdapter);
            widthAnim.setStartDelay(startDelay);
            widthAnim.start();
        }
    }


    public void startAnim(View view) {
        // After closeAnim, delayed starts are ignored. The view is kept so that closeAnim can
        // reuse it.
        if (!isClose && view != null) {
            this.animView = view;
            startAnim(view, 3000);
        }
    }

    /**
     * 外部控制停止动画
     */
    public void stopAnim() {
        if (widthAnim != null) {
            // Cancelling calls onAnimationCancel, which clears the flag, and then onAnimationEnd,
            // which drops the references.
            if (widthAnim.isStarted() || widthAnim.isRunning()) {
                widthAnim.cancel();
            }
        }
    }

    /**
     * 外部控制关闭动画
     */
    public void closeAnim() {
        // Runs at most once, and only while a view is still held, because onAnimationEnd nulls
        // animView.
        if (animView != null && !isClose) {
            isClose = true;
            startAnim(animView, 0);
        }
    }

    /**
     * @return 动画是否在执行或已关闭
     */
    public boolean isExecuteAnim() {
        // True when an animation has started and was not cancelled, or when closeAnim was called.
        return isExecuteAnim || isClose ? true : false;
    }

    /**
     * 动画监听
     */
    private AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            isExecuteAnim = true;
        }


        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            widthAnim = null;
            animView = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            isExecuteAnim = false;
        }
    };
}
