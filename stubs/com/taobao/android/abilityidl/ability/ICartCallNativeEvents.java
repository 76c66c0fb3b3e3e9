// Stand-in for the outside interface ICartCallNativeEvents (com.taobao.android.abilityidl.ability, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.ability;

public interface ICartCallNativeEvents {
    void onSuccess(java.util.Map<String, Object> result);
}
