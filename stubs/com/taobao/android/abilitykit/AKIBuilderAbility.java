// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.AKIBuilderAbility. The engine itself is not here.
package com.taobao.android.abilitykit;

public interface AKIBuilderAbility<T> {
    Object build(Object p0);
}
