// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.animation;

public interface IAKPopAnimation {
}
