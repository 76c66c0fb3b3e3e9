// Stand-in for the ability kit SDK (tbabilitykit) class com.taobao.android.tbabilitykit.dx.h. The engine itself is not here.
package com.taobao.android.tbabilitykit.dx;

public class h<T> {
    public Object onExecuteWithData(Object p0, com.taobao.android.abilitykit.AKAbilityRuntimeContext p1, com.taobao.android.abilitykit.AKIAbilityCallback p2) { return null; }
}
