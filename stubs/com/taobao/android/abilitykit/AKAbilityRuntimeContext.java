// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKAbilityRuntimeContext. The engine itself is not here.
package com.taobao.android.abilitykit;

public class AKAbilityRuntimeContext {
    public <T> T getAbilityEngine() { return null; }
    public boolean getContext() { return false; }
}
