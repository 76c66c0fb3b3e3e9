// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKAbilityExecuteResult: what an ability's execution answers. The engine itself is not here; a result
// carries what it is given.
package com.taobao.android.abilitykit;

public class AKAbilityExecuteResult<T> {
    protected final T result;

    public AKAbilityExecuteResult() { this(null); }

    public AKAbilityExecuteResult(T result) { this.result = result; }

    public T getResult() { return result; }

    public boolean hasError() { return false; }
}
