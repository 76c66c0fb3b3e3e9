/*
 * Declares operations for animating a view along the X or Y axis, either to an explicit width and
 * height or to match another view, plus animating a copy placed in an Activity. Callers can set a
 * shared TimeInterpolator, and a view's position and size are handed back through a
 * LocationOnScreenListener callback instead of being returned.
 */
package com.alibaba.wireless.mvvm.anim.listener;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.view.View;

import animation.AnimationParams;

public interface AnimationParentListener {

    String ANIMATION_DRAG_TAG = "animation_drag_tag";

    /**
     * Selects the axis that the anim and executorAnimator overloads work along.
     */
    enum Coordinate {
        X,
        Y
    }

    void setInterpolator(TimeInterpolator interpolator);

    void anim(Coordinate coordinate, View view, int width, int height,
              int duration, boolean parent,
              AnimationParams animationParams,
              OnAnimatorManagerListener onAnimatorManagerListener);

    void anim(Coordinate coordinate, View view, View copyView,
              int duration, boolean parent,
              AnimationParams animationParams,
              OnAnimatorManagerListener onAnimatorManagerListener);

    void animCopy(Activity activity, View copy, int width, int height,
                  int duration,
                  AnimationParams animationParams);

    void animCopy(Activity activity, View copy, View target,
                  int duration,
                  AnimationParams animationParams);


    <T extends View>
    View copyAnimView(Activity activity,
                      T target, T copy);


    /**
     * Lower-level variant that takes explicit start and end positions and scales rather than
     * deriving them from sizes or a second view.
     */
    void executorAnimator(Coordinate coordinate, View view, float start, float end,
                          float startScale, float endScale, int duration, boolean parent,
                          AnimationParams animationParams,
                          OnAnimatorManagerListener onAnimatorManagerListener);


    void getLocation(View view, LocationOnScreenListener listener);

    void getSize(View view, LocationOnScreenListener listener);

}
