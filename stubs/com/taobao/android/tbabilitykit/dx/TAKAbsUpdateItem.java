// Stand-in for the ability kit SDK (tbabilitykit) class com.taobao.android.tbabilitykit.dx.TAKAbsUpdateItem. The engine itself is not here.
package com.taobao.android.tbabilitykit.dx;

public class TAKAbsUpdateItem<T> {
    protected com.taobao.android.abilitykit.AKAbilityExecuteResult onExecuteWithData(com.taobao.android.abilitykit.AKBaseAbilityData p0, T p1, com.taobao.android.abilitykit.AKIAbilityCallback p2) { return null; }
}
