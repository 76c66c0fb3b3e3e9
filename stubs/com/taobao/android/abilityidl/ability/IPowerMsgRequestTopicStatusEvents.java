// Stand-in for the outside interface IPowerMsgRequestTopicStatusEvents (com.taobao.android.abilityidl.ability, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.ability;

public interface IPowerMsgRequestTopicStatusEvents {
    void onTopicStatus(PowerMsgTopicStatusResult result);
}
