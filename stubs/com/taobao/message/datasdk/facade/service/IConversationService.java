// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.service.IConversationService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.service;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

public interface IConversationService {
    void addEventListener(Object p0);
    void clearConversationAtMessage(String p0, Object p1, Object p2);
    void clearConversationByTime(long p0, Object p1);
    void deleteAllConversation(Object p0, Object p1);
    void deleteConversation(Object p0, Object p1, Object p2);
    void enterConversation(String p0, Object p1, Object p2);
    void init();
    void leaveConversation(String p0, Object p1, Object p2);
    void listAllConversation(Object p0, Object p1);
    Object listConversationByCCodes(Object p0, Object p1, Object p2);
    void listConversationByCondition(Object p0, Object p1, Object p2);
    Object listConversationByIdentifiers(Object p0, Object p1, Object p2);
    void markAllConversationRead(Object p0, Object p1);
    void markConversationRead(Object p0, Object p1, Object p2);
    void modifyConversationPosition(String p0, int p1, Object p2, Object p3);
    void modifyConversationRemindType(String p0, int p1, Object p2, Object p3);
    void removeEventListener(Object p0);
    void saveConversationDraft(String p0, String p1, Object p2, Object p3);
    void unInit();
    void updateConversation(Object p0, Object p1, Object p2);
    void updateInputStatus(String p0, Target p1, int p2, Object p3, Object p4);
}
