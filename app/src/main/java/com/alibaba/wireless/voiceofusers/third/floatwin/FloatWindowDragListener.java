/*
 * Moves a floating window with the finger and, on release, slides it horizontally to the nearer
 * screen edge. Touch-down records the raw position and cancels any running slide. Each move adds
 * the raw delta since the last event to the controller's x and y and pushes the new layout to the
 * window manager. Release starts a 300 ms animator on the controller's x, which the owner keeps
 * until FloatWindowAnimEndListener clears it. Every branch returns false.
 */
package com.alibaba.wireless.voiceofusers.third.floatwin;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.alibaba.wireless.voiceofusers.third.floatwin.FloatWindowRegistry.FloatWindowConfig;

import app.display3.DisplayUtil2;

public final class FloatWindowDragListener implements View.OnTouchListener {
    public float deltaX;
    public float lastRawX, lastRawY;
    public final DefaultFloatWindow owner;

    public FloatWindowDragListener(DefaultFloatWindow owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case 0: {
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                if (owner.animator != null && owner.animator.isRunning()) {
                    //停止动画
                    owner.animator.cancel();
                }

                return false;
            }
            case 1: {
                FloatWindowConfig params = owner.params;

                //播放动画
                int left = owner.controller.x;
                // Compares twice the view's centre with the screen width so no halving is needed:
                // with left 500, width 100 and a 1080 px screen, 1100 > 1080, so the window snaps
                // right to 1080 - 100 = 980.
                int doubleCenter = left * 2 + view.getWidth();
                boolean margins = doubleCenter > DisplayUtil2.getScreenWidth(params.context);//中心越过屏幕中线则吸附到右边

                int end = margins ? DisplayUtil2.getScreenWidth(params.context) - view.getWidth() : 0;
                owner.animator = ValueAnimator.ofInt(left, end);
                owner.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator va) {
                        int x = (Integer) va.getAnimatedValue();
                        // 更新View的坐标
                        FloatWindowController controller = owner.controller;
                        WindowManager.LayoutParams params = controller.params;
                        controller.x = params.x = x;
                        View view = controller.view;
                        controller.windowManager.updateViewLayout(view, params);
                    }
                });

                // 设置插值器
                if (params.interpolator == null) {//没有interpolator，就设置默认
                    if (owner.interpolator == null) {
                        owner.interpolator = new DecelerateInterpolator();
                    }
                    params.interpolator = owner.interpolator;
                }
                owner.animator.setInterpolator(params.interpolator);
                owner.animator.addListener(new FloatWindowAnimEndListener(owner));

                owner.animator.setDuration(300L).start();
                return false;
            }
            case 2: {
                deltaX = event.getRawX() - lastRawX;
                float deltaY = event.getRawY() - lastRawY;

                // 更新View的坐标
                FloatWindowController controller = owner.controller;
                WindowManager.LayoutParams params = controller.params;
                // The cast runs on each event, so fractions of a pixel in each delta are dropped
                // rather than carried over. The lastRaw values are then reset so the next move
                // measures from here.
                controller.x = params.x = (int) (controller.x + deltaX);
                controller.y = params.y = (int) (controller.y + deltaY);
                View floatView = controller.view;
                controller.windowManager.updateViewLayout(floatView, params);

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return false;
            }
            default: {
                return false;
            }
        }
    }
}
