// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.service.IConversationService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.service;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;
import java.util.List;
import java.util.Map;

public interface IConversationService {
    void addEventListener(Object p0);
    void clearConversationAtMessage(String p0, Object p1, Object p2);
    void clearConversationByTime(long p0, Object p1);
    void deleteAllConversation(Object p0, Object p1);
    void enterConversation(String p0, Object p1, Object p2);
    void init();
    void leaveConversation(String p0, Object p1, Object p2);
    void listAllConversation(Object p0, Object p1);
    void listConversationByCondition(Object p0, Object p1, Object p2);
    void markAllConversationRead(Object p0, Object p1);
    void markConversationRead(Object p0, Object p1, Object p2);
    void modifyConversationPosition(String p0, int p1, Object p2, Object p3);
    void modifyConversationRemindType(String p0, int p1, Object p2, Object p3);
    void removeEventListener(Object p0);
    void saveConversationDraft(String p0, String p1, Object p2, Object p3);
    void unInit();
    void updateConversation(Object p0, Object p1, Object p2);
    void updateInputStatus(String p0, Target p1, int p2, Object p3, Object p4);
    void clearConversationAtMessage(String p0, Map<String, Object> p1, Object p2);
    void deleteAllConversation(Map<String, Object> p0, Object p1);
    void enterConversation(String p0, Map<String, Object> p1, Object p2);
    void leaveConversation(String p0, Map<String, Object> p1, Object p2);
    void listAllConversation(Map<String, Object> p0, Object p1);
    void listConversationByCondition(Object p0, Map<String, Object> p1, Object p2);
    void markAllConversationRead(Map<String, Object> p0, Object p1);
    void modifyConversationPosition(String p0, int p1, Map<String, Object> p2, Object p3);
    void modifyConversationRemindType(String p0, int p1, Map<String, Object> p2, Object p3);
    void saveConversationDraft(String p0, String p1, Map<String, Object> p2, Object p3);
    void updateInputStatus(String p0, Target p1, int p2, Map<String, Object> p3, Object p4);
    void deleteConversation(List<String> p0, Map<String, Object> p1, Object p2);
    void listConversationByCCodes(List<String> p0, Map<String, Object> p1, Object p2);
    void listConversationByIdentifiers(List<ConversationIdentifier> p0, Map<String, Object> p1, Object p2);
    void markConversationRead(List<String> p0, Map<String, Object> p1, Object p2);
    void updateConversation(List<ConversationUpdateWithCCode> p0, Map<String, Object> p1, Object p2);
}
