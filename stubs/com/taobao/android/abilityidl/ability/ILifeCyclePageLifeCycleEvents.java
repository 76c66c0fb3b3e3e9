// Stand-in for the outside interface ILifeCyclePageLifeCycleEvents (com.taobao.android.abilityidl.ability, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.ability;

public interface ILifeCyclePageLifeCycleEvents {
    void onPageAppear(LifeCyclePageLifeCycleEventParams result);
    void onPageDisappear(LifeCyclePageLifeCycleEventParams result);
}
