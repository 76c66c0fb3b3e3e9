// Stand-in for the outside interface IAbilityCallback (com.taobao.android.abilityidl.callback, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.callback;

public interface IAbilityCallback {

}
