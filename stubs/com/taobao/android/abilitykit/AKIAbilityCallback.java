// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.AKIAbilityCallback. The engine itself is not here.
package com.taobao.android.abilitykit;

public interface AKIAbilityCallback {
    <T> T callback(String p0, Object p1);
}
