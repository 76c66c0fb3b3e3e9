// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.SearchAbilityConfig. The engine itself is not here.
package com.taobao.android.abilitykit;

public class SearchAbilityConfig {
    public static void registerAbility() { }
}
