// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKAbilityFinishedResult: the final answer of an ability. It carries what it is given.
package com.taobao.android.abilitykit;

public class AKAbilityFinishedResult<T> extends AKAbilityExecuteResult<T> {
    public AKAbilityFinishedResult() { super(null); }

    public AKAbilityFinishedResult(T result) { super(result); }
}
