// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.AKIUTAbility. The engine itself is not here.
package com.taobao.android.abilitykit;

public interface AKIUTAbility {
}
