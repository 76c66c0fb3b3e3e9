// Stand-in for the IM SDK interface IYWTribePushListener (com.alibaba.mobileim.IYWTribePushListener): told of a message pushed in a group (tribe). It lies in src/main/java because YWTribe does.
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public interface IYWTribePushListener {
    /**
     * One pushed message. A listener gives this or the form with a list (each hands on to the other), so
     * listeners that take the list hear single messages too.
     */
    default void onPushMessage(YWTribe tribe, YWMessage ywMessage) {
        onPushMessage(tribe, java.util.Collections.singletonList(ywMessage));
    }

    /** Pushed messages, one by one to the single-message form unless the listener takes the list. */
    default void onPushMessage(YWTribe tribe, java.util.List<YWMessage> messages) {
        if (messages != null) {
            for (YWMessage m : messages) {
                onPushMessage(tribe, m);
            }
        }
    }
}
