// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.animation;

public interface IAKPopAnimationCallback {
    void onAnimationUpdate();
}
