/*
 * Abstract factory that builds an Animator for a target view and filter key.
 */
package com.alibaba.wireless.actwindow.anim;

import android.animation.Animator;
import android.view.View;

public abstract class AnimFactory {

    public abstract Animator create(View targetView, String alphaFilterKey);

}
