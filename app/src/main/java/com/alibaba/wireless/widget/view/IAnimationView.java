package com.alibaba.wireless.widget.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * A view that plays an "in" animation when it is shown and an "out" animation when it is
 * dismissed; the animations are given as anim resource ids, each with an optional listener.
 */
public interface IAnimationView {

    int getAnimationIn();

    int getAnimationOut();

    Animation.AnimationListener getAnimationListenerIn();

    Animation.AnimationListener getAnimationListenerOut();

    void setAnimation(int animResIdIn, int animResIdOut);

    void setAnimation(int animResIdIn, int animResIdOut, Animation.AnimationListener listenerIn,
                      Animation.AnimationListener listenerOut);

    void setAnimationIn(int animResIdIn);

    void setAnimationOut(int animResIdOut);

    void setAnimationInListener(Animation.AnimationListener listener);

    /** Plays animView's out animation on contentView if isOut, else its in animation. */
    void startAnimation(IAnimationView animView, View contentView, boolean isOut);
}
