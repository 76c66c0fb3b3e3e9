// Stand-in for the message SDK interface com.taobao.message.service.rx.service.RxConversationService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.service.rx.service;

import io.reactivex.Observable;

public interface RxConversationService {
    String getIdentifier();
    String getType();
    Observable listAllConversation(Object p0);
    Object listConversationByCCodes(Object p0, Object p1);
    Object listConversationByIdentifiers(Object p0, Object p1);
}
