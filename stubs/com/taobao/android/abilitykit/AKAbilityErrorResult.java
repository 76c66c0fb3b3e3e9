// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKAbilityErrorResult. The engine itself is not here.
package com.taobao.android.abilitykit;

public class AKAbilityErrorResult extends com.taobao.android.abilitykit.AKAbilityExecuteResult {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public AKAbilityErrorResult() {
    }
    public AKAbilityErrorResult(com.taobao.android.abilitykit.AKAbilityError p0, boolean p1) {
        this.args = new Object[] {p0, p1};
    }
}
