// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKBaseAbility. The engine itself is not here.
package com.taobao.android.abilitykit;

public class AKBaseAbility<T> {
    protected com.taobao.android.abilitykit.AKAbilityExecuteResult onExecuteWithData(com.taobao.android.abilitykit.AKBaseAbilityData p0, com.taobao.android.abilitykit.AKAbilityRuntimeContext p1, com.taobao.android.abilitykit.AKIAbilityCallback p2) { return null; }
}
