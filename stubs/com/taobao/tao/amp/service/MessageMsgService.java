// Stand-in for the IM SDK class MessageMsgService (com.taobao.tao.amp.service.MessageMsgService): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.service;

public class MessageMsgService {
    public com.taobao.wireless.amp.im.api.model.AMPMessage getMessageByCode(String p0) {
        return null;
    }

    public java.util.List getMessageByTypes(String p0, int p1, java.util.List p2) {
        return null;
    }

    public <T> T getHistoryMessage(String p0, String p1, com.taobao.wireless.amp.im.api.model.AMPMessage p2, int p3, Object p4) {
        return null;
    }

    public <T> T syncDeleteImMessageLocal(String p0, String p1) {
        return null;
    }
}
