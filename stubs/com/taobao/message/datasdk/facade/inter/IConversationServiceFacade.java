// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.IConversationServiceFacade (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public interface IConversationServiceFacade {
    void addEventListener(Object p0);
    Object addEventListener(AbstractConversationEventListener p0);
    void clearConversationAtMessage(String p0, Object p1, Object p2);
    void clearConversationAtMessage(String p0, String p1, Object p2, Object p3);
    void clearConversationByTime(long p0, Object p1);
    void deleteAllConversation(Object p0, Object p1);
    void deleteConversation(String p0, String p1, Object p2, Object p3);
    void deleteConversationByCcodes(Object p0, Object p1, Object p2);
    void enterConversationByCcode(Object p0, Object p1, Object p2);
    void enterConversationByCcode(String p0, Object p1, Object p2);
    String getIdentifier();
    String getType();
    void init();
    void leaveConversationByCcode(String p0, Object p1, Object p2);
    void listAllConversation(Object p0, Object p1);
    void listConversation(Conversation p0, int p1, Object p2, Object p3);
    Object listConversationByCCodes(Object p0, Object p1, Object p2);
    Object listConversationByCCodes(Object p0, Object p1, DataCallback p2);
    void listConversationByCondition(Object p0, Object p1, Object p2);
    Object listConversationByIdentifiers(Object p0, Object p1, Object p2);
    Object listConversationByIdentifiers(Object p0, Object p1, DataCallback p2);
    void markAllConversationRead(Object p0, Object p1);
    void markAllConversationReaded(Object p0, Object p1);
    void markConversationRead(String p0, String p1, Object p2, Object p3);
    void markConversationReadedByCcodes(Object p0, Object p1, Object p2);
    void modifyConversationPosition(String p0, String p1, int p2, Object p3);
    void modifyConversationPosition(String p0, int p1, Object p2);
    void modifyConversationRemindSwtByCcode(String p0, int p1, Object p2);
    void modifyConversationRemindType(String p0, String p1, int p2, Object p3);
    void postEvent(Event p0);
    void removeEventListener(Object p0);
    void saveConversationDraft(Object p0, String p1, Object p2, Object p3);
    void saveConversationDraft(String p0, String p1, Object p2, Object p3);
    void unInit();
    Object updateConversationByCcodes(Object p0, Object p1, Object p2);
    Object updateInputStatusByCcode(String p0, Target p1, int p2, Object p3, Object p4);
}
