// Stand-in for the outside interface IUmiPrivatePublishRecommendEvents (com.taobao.android.abilityidl.ability, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.ability;

public interface IUmiPrivatePublishRecommendEvents {
    void onSuccess(UmiPrivatePublishRecommendResult result);
}
