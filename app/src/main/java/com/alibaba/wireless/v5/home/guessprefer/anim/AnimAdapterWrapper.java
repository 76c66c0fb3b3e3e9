/*
 * Contract shared by the animating adapter wrappers: a settable duration and interpolator, plus
 * the animators built for each item view.
 */
package com.alibaba.wireless.v5.home.guessprefer.anim;

import android.animation.Animator;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.animation.Interpolator;

public interface AnimAdapterWrapper {
    void setAnimDuration(int duration);

    int getAnimDuration();

    void setInterpolator(@NonNull Interpolator interpolator);

    Interpolator getInterpolator();

    Animator[] getAnimators(@NonNull View view);
}
