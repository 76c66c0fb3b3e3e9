// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.ability.AbilityOperateResult: what an
// ability call answered: its status (1 when the ability handled the call) and its value.
package com.taobao.android.muise_sdk.ability;

public class AbilityOperateResult {
    private final int abilityStatus;
    private final com.taobao.android.muise_sdk.MUSValue musValue;

    public int getAbilityStatus() { return abilityStatus; }
    public com.taobao.android.muise_sdk.MUSValue getMusValue() { return musValue; }
    public AbilityOperateResult() {
        this(0, null);
    }
    public AbilityOperateResult(int p0, com.taobao.android.muise_sdk.MUSValue p1) {
        this.abilityStatus = p0;
        this.musValue = p1;
    }
}
