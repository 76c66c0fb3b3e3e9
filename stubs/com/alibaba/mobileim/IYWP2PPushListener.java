// Stand-in for the IM SDK interface IYWP2PPushListener (com.alibaba.mobileim.IYWP2PPushListener): told of a message pushed in a one-to-one conversation.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;

public interface IYWP2PPushListener {
    /**
     * One pushed message. A listener gives this or the form with a list (each hands on to the other), so
     * listeners that take the list hear single messages too.
     */
    default void onPushMessage(IYWContact contact, YWMessage ywMessage) {
        onPushMessage(contact, java.util.Collections.singletonList(ywMessage));
    }

    /** Pushed messages, one by one to the single-message form unless the listener takes the list. */
    default void onPushMessage(IYWContact contact, java.util.List<YWMessage> messages) {
        if (messages != null) {
            for (YWMessage m : messages) {
                onPushMessage(contact, m);
            }
        }
    }
}
