/*
 * Builds the exit animator for a pop window view, mirroring the entrance directions by sliding the
 * view from its laid-out position off by one measured width or height over 300 ms. There is no
 * centerExpand exit, so that name, like null or unknown input, gets a zero-length animator with no
 * target.
 */
package com.alibaba.wireless.popwindow.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.alibaba.wireless.actwindow.anim.AnimFactory;

public class PopOutAnimFactory extends AnimFactory {
    @Override
    public Animator create(final View view, String direction) {
        if(direction == null || view == null) {
            return ObjectAnimator.ofFloat(1f).setDuration(0);
        }
        Animator animator;
        switch (direction) {
            case "fromTop":
                animator = ObjectAnimator.ofFloat(view, "y", new float[]{view.getTop(), view.getTop() - view.getMeasuredHeight()}).setDuration(300);
                break;
            case "fromLeft":
                animator = ObjectAnimator.ofFloat(view, "x", new float[]{view.getLeft(), view.getLeft() - view.getMeasuredWidth()}).setDuration(300);
                break;
            case "fromRight":
                animator = ObjectAnimator.ofFloat(view, "x", new float[]{view.getLeft(), view.getLeft() + view.getMeasuredWidth()}).setDuration(300);
                break;
            case "fromBottom":
                // Moves the view down by its own height, the reverse of the fromBottom entrance
                // but without its overshoot or height-based duration.
                animator = ObjectAnimator.ofFloat(view, "y", new float[]{view.getTop(), view.getTop() + view.getMeasuredHeight()}).setDuration(300);
                break;
            default:
                animator = ObjectAnimator.ofFloat(1f).setDuration(0);
                break;
        }
        return animator;
    }
}
