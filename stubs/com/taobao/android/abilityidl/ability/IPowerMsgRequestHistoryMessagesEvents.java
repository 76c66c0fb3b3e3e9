// Stand-in for the outside interface IPowerMsgRequestHistoryMessagesEvents (com.taobao.android.abilityidl.ability, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.ability;

public interface IPowerMsgRequestHistoryMessagesEvents {
    void onHistoryMessages(PowerMsgHistoryMessagesResult result);
}
