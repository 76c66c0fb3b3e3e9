// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.IConversationServiceFacade (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;
import java.util.List;
import java.util.Map;

public interface IConversationServiceFacade {
    void addEventListener(Object p0);
    Object addEventListener(AbstractConversationEventListener p0);
    void clearConversationAtMessage(String p0, String p1, Object p2, Object p3);
    void clearConversationByTime(long p0, Object p1);
    void deleteAllConversation(Object p0, Object p1);
    void deleteConversation(String p0, String p1, Object p2, Object p3);
    void enterConversationByCcode(String p0, Object p1, Object p2);
    String getIdentifier();
    String getType();
    void init();
    void listConversation(Conversation p0, int p1, Object p2, Object p3);
    void listConversationByCondition(Object p0, Object p1, Object p2);
    void markAllConversationRead(Object p0, Object p1);
    void markConversationRead(String p0, String p1, Object p2, Object p3);
    void modifyConversationPosition(String p0, String p1, int p2, Object p3);
    void modifyConversationPosition(String p0, int p1, Object p2);
    void modifyConversationRemindSwtByCcode(String p0, int p1, Object p2);
    void modifyConversationRemindType(String p0, String p1, int p2, Object p3);
    void postEvent(Event p0);
    void removeEventListener(Object p0);
    void saveConversationDraft(String p0, String p1, Object p2, Object p3);
    void unInit();
    void clearConversationAtMessage(String p0, String p1, Map<String, Object> p2, Object p3);
    void clearConversationAtMessage(String p0, Map<String, Object> p1, Object p2);
    void deleteAllConversation(Map<String, Object> p0, Object p1);
    void deleteConversation(String p0, String p1, Map<String, Object> p2, Object p3);
    void enterConversationByCcode(String p0, Map<String, Object> p1, Object p2);
    void leaveConversationByCcode(String p0, Map<String, Object> p1, Object p2);
    void listAllConversation(Map<String, Object> p0, Object p1);
    void listConversation(Conversation p0, int p1, Map<String, Object> p2, Object p3);
    void listConversationByCondition(Object p0, Map<String, Object> p1, Object p2);
    void markAllConversationRead(Map<String, Object> p0, Object p1);
    void markAllConversationReaded(Map<String, Object> p0, Object p1);
    void markConversationRead(String p0, String p1, Map<String, Object> p2, Object p3);
    void saveConversationDraft(String p0, String p1, Map<String, Object> p2, Object p3);
    void updateInputStatusByCcode(String p0, Target p1, int p2, Map<String, Object> p3, Object p4);
    void deleteConversationByCcodes(List<String> p0, Map<String, Object> p1, Object p2);
    void listConversationByCCodes(List<String> p0, Map<String, Object> p1, Object p2);
    void listConversationByIdentifiers(List<ConversationIdentifier> p0, Map<String, Object> p1, Object p2);
    void markConversationReadedByCcodes(List<String> p0, Map<String, Object> p1, Object p2);
    void updateConversationByCcodes(List<ConversationUpdateWithCCode> p0, Map<String, Object> p1, Object p2);
}
