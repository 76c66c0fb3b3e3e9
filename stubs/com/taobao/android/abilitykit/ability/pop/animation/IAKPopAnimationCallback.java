// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.animation;

public interface IAKPopAnimationCallback {
    void onAnimationUpdate();

    /** The pop animation starts; the wrapper describes it (null when there is no animator). */
    default void onAnimationStart(animation4.AnimatorWrapper animator) {
    }

    /** The pop animation has ended. */
    default void onAnimationFinished(animation4.AnimatorWrapper animator) {
    }
}
