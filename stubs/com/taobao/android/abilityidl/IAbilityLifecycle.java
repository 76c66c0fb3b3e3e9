// Stand-in for the outside interface IAbilityLifecycle (com.taobao.android.abilityidl, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl;

public interface IAbilityLifecycle {
    void onDestroy();
}
