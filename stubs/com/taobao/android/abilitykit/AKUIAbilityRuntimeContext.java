// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKUIAbilityRuntimeContext. The engine itself is not here.
package com.taobao.android.abilitykit;

public class AKUIAbilityRuntimeContext {
    public void setView(android.view.View p0) { }
}
