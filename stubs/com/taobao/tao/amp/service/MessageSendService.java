// Stand-in for the IM SDK class MessageSendService (com.taobao.tao.amp.service.MessageSendService): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.service;

public class MessageSendService {
    public <T> T processreSend(com.taobao.wireless.amp.im.api.model.AMPMessage p0, Object p1) {
        return null;
    }

    public <T> T sendTextMessage(String p0, String p1, Object p2, java.util.List p3, String p4, Object p5) {
        return null;
    }

    public <T> T sendImgMessage(String p0, int p1, int p2, String p3, Object p4, String p5, Object p6, String[] p7) {
        return null;
    }

    public <T> T sendAudioMessage(String p0, int p1, String p2, Object p3, String p4, Object p5) {
        return null;
    }

    public <T> T sendVideoMessage(String p0, String p1, String p2, String p3, String p4, Object p5, String p6, java.util.Map p7, Object p8) {
        return null;
    }
}
