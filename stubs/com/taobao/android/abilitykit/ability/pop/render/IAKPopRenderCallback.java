// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.render;

public interface IAKPopRenderCallback {
}
