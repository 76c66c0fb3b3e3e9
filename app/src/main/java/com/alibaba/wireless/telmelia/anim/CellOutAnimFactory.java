/*
 * Builds the leaving animation for a cell view, the reverse of the entering one. Over 300 ms the
 * view slides from its current position to one full width or height past the named edge. Cover,
 * empty or unknown positions, and a null view, get a zero-length animator instead.
 */
package com.alibaba.wireless.telmelia.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.actwindow.anim.AnimFactory;

public class CellOutAnimFactory extends AnimFactory {
    @Override
    public Animator create(View targetView, String position) {
        if ("cover".equals(position) || TextUtils.isEmpty(position) || targetView == null) {
            return ObjectAnimator.ofFloat(1.0f).setDuration(0);
        }
        switch (position) {
            case "fromTop":
                return ObjectAnimator.ofFloat(targetView, "y", targetView.getY(), targetView.getY() - targetView.getMeasuredHeight()).setDuration(300);
            case "fromRight":
                // Example: with x=0 and a measured width of 360, x animates from 0 to 360.
                return ObjectAnimator.ofFloat(targetView, "x", targetView.getX(), targetView.getX() + targetView.getMeasuredWidth()).setDuration(300);
            case "fromBottom":
                return ObjectAnimator.ofFloat(targetView, "y", targetView.getY(), targetView.getY() + targetView.getMeasuredHeight()).setDuration(300);
            case "fromLeft":
                return ObjectAnimator.ofFloat(targetView, "x", targetView.getX(), targetView.getX() - targetView.getMeasuredWidth()).setDuration(300);
        }
        return ObjectAnimator.ofFloat(1.0f).setDuration(0);
    }
}
