// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.ability.pop.animation.IActivityTransition. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.animation;

public interface IActivityTransition {
}
