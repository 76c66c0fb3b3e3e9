// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.ability.AbilityOperateResult. The engine itself is not here.
package com.taobao.android.muise_sdk.ability;

public class AbilityOperateResult {
    public boolean getAbilityStatus() { return false; }
    public <T> T getMusValue() { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public AbilityOperateResult() {
    }
    public AbilityOperateResult(int p0, com.taobao.android.muise_sdk.MUSValue p1) {
        this.args = new Object[] {p0, p1};
    }
}
