// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.ability.IAbilityHandler. The engine itself is not here.
package com.taobao.android.muise_sdk.ability;

public interface IAbilityHandler {
    default com.taobao.android.muise_sdk.ability.AbilityOperateResult callAbilityResult(com.taobao.android.muise_sdk.MUSValue p0, com.taobao.android.muise_sdk.MUSValue p1, com.taobao.android.muise_sdk.MUSValue[] p2) { return null; }
    default void destroy() { }
}
