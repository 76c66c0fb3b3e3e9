// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.ability.pop.animation.IActivityTransition. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.animation;

/** An activity that runs a pop layer's show animation itself. */
public interface IActivityTransition {
    void showAnimation(android.view.View targetView, android.view.View view, IAKPopAnimationCallback callback, int durationInMills);
}
