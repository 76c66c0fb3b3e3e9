// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation: the
// show/dismiss animation of a pop layer, implemented by the app; the pop engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.animation;

import android.view.View;

public interface IAKPopAnimation {
    void show(View targetView, View view, IAKPopAnimationCallback callback);

    void show(View targetView, View view, IAKPopAnimationCallback callback, int durationInMills);

    void dismiss(View targetView, IAKPopAnimationCallback callback);

    long showDurationInMills();

    long dismissDurationInMills();

    boolean isAnimating();

    /** The animated property of the view (for example "translationY"). */
    String getPropertyName();

    /** The name the animation is known by. */
    String animationKey();
}
