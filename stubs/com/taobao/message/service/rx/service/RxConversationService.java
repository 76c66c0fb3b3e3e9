// Stand-in for the message SDK interface com.taobao.message.service.rx.service.RxConversationService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import io.reactivex.Observable;
import java.util.List;
import java.util.Map;

public interface RxConversationService {
    String getIdentifier();
    String getType();
    Observable<List<Conversation>> listAllConversation(Map<String, Object> p0);
    Observable<List<Conversation>> listConversationByCCodes(List<String> p0, Map<String, Object> p1);
    Observable<List<Conversation>> listConversationByIdentifiers(List<ConversationIdentifier> p0, Map<String, Object> p1);
}
