// Stand-in for the IM SDK class MessageConversationService (com.taobao.tao.amp.service.MessageConversationService): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.service;

public class MessageConversationService {
    public java.util.List getRecentConversations(int p0, Object p1, Object p2, Object p3) {
        return null;
    }

    public com.taobao.tao.amp.db.model.Conversation getConversationByCcodeLocal(String p0, int p1) {
        return null;
    }

    public void deleteConversationByCcode(String p0) {
    }
}
