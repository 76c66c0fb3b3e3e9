// Stand-in for the outside interface IAbilityCallback (com.taobao.android.abilityidl.callback, not served): the callback of an ability call, told of the call's error.
package com.taobao.android.abilityidl.callback;

import com.alibaba.ability.result.ErrorResult;

public interface IAbilityCallback {
    void onError(ErrorResult result);
}
