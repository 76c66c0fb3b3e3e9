/*
 * Builds the entrance animator for a pop window view from a direction name: sliding in from an
 * edge, growing from the centre, or rising from the bottom with an overshoot. Positions come from
 * the view's current layout and measured size, so the view must be laid out and measured before
 * create is called. Null or unknown input yields a zero-length animator that changes nothing.
 */
package com.alibaba.wireless.popwindow.anim;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.alibaba.wireless.actwindow.anim.AnimFactory;
import com.alibaba.wireless.actwindow.anim.EaseCubicInterpolator;
import com.taobao.android.dinamic.property.ScreenTool;

public class PopInAnimFactory extends AnimFactory {
    @Override
    public Animator create(final View view, String direction) {
        if(direction == null || view == null) {
            // ValueAnimator.ofFloat reached through ObjectAnimator has no target, so callers still
            // get a non-null Animator they can start.
            return ObjectAnimator.ofFloat(1f).setDuration(0);
        }
        Animator animator;
        switch (direction) {
            case "fromTop":
                // Starts one measured height above the laid-out top and slides down to it in 300
                // ms.
                animator = ObjectAnimator.ofFloat(view, "y", new float[]{view.getTop() - view.getMeasuredHeight(), view.getTop()}).setDuration(300);
                break;
            case "fromLeft":
                animator = ObjectAnimator.ofFloat(view, "x", new float[]{view.getLeft() - view.getMeasuredWidth(), view.getLeft()}).setDuration(300);
                break;
            case "fromRight":
                animator = ObjectAnimator.ofFloat(view, "x", new float[]{view.getLeft() + view.getMeasuredWidth(), view.getLeft()}).setDuration(300);
                break;
            case "centerExpand":
                final Keyframe scaleKf0 = Keyframe.ofFloat(0f, 0f);
                // Over 500 ms the scale grows from 0 to full size by 175 ms, overshoots to 1.05 at
                // 250 ms, then settles back to 1 at the end.
                final Keyframe scaleKf1 = Keyframe.ofFloat(.35f, 1f);
                final Keyframe scaleKf2 = Keyframe.ofFloat(.5f, 1.05f);
                final Keyframe scaleKf3 = Keyframe.ofFloat(1f, 1f);

                final PropertyValuesHolder propertyValuesHolderScaleX = PropertyValuesHolder.ofKeyframe("scaleX", scaleKf0, scaleKf1,scaleKf2,scaleKf3);
                final PropertyValuesHolder propertyValuesHolderScaleY = PropertyValuesHolder.ofKeyframe("scaleY", scaleKf0, scaleKf1,scaleKf2,scaleKf3);
                animator = ObjectAnimator.ofPropertyValuesHolder(view,propertyValuesHolderScaleX, propertyValuesHolderScaleY);
                animator.setDuration(500);
                break;
            case "fromBottom":
                final int height = view.getMeasuredHeight();
                // Example: a 600 px view on a 2000 px screen gives 600 * 1000 / 2000 = 300 ms, so
                // a view as tall as the screen takes one second.
                final float screenHeight = ScreenTool.getScreenHeight(view.getContext());

                // duration scales with the view height relative to the screen height
                final int duration = (int) (height * 1000 / (screenHeight * 1f));

                final Keyframe keyframe0 = Keyframe.ofFloat(0f, view.getTop() + view.getMeasuredHeight());
                // The view starts one height below its top, passes 15 px above the final top at
                // 85% of the run, and settles on its top at the end.
                final Keyframe keyframe1 = Keyframe.ofFloat(0.85f, view.getTop() - 15);
                final Keyframe keyframe2 = Keyframe.ofFloat(1f, view.getTop());
                animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofKeyframe("y", keyframe0, keyframe1, keyframe2));
                animator.setInterpolator(new EaseCubicInterpolator(0.17f, 0.17f, 0.02f, 0.99f));
                animator.setDuration(duration);
                break;
            default:
                animator = ObjectAnimator.ofFloat(1f).setDuration(0);
                break;
        }
        return animator;
    }
}
