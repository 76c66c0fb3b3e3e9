// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKAbilityExecuteResult. The engine itself is not here.
package com.taobao.android.abilitykit;

public class AKAbilityExecuteResult {
    public Object getResult() { return null; }
    public boolean hasError() { return false; }
}
