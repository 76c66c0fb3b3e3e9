// Stand-in for the outside interface IPowerMsgRequestTopicUsersEvents (com.taobao.android.abilityidl.ability, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.ability;

public interface IPowerMsgRequestTopicUsersEvents {
    void onTopicUsers(PowerMsgTopicUsersResult result);
}
