// Stand-in for the IM SDK class AmpManager (com.taobao.tao.amp.AmpManager): only the members that the app calls.
package com.taobao.tao.amp;

@SuppressWarnings("unchecked")
public class AmpManager {
    private Object sendService;
    private Object statusService;
    private Object conversationService;
    private com.taobao.tao.amp.db.model.Group groupService;
    private com.taobao.wireless.amp.im.api.model.AMPMessage msgService;

    public <T> T getSendService() {
        return (T) sendService;
    }

    public void getSyncService() {
    }

    public static <T> T getInstance(String p0) {
        return null;
    }

    public static <T> T init(Object p0) {
        return null;
    }

    public <T> T getStatusService() {
        return (T) statusService;
    }

    public static void getImLongConnectionProcessor() {
    }

    public <T> T getConversationService() {
        return (T) conversationService;
    }

    public com.taobao.tao.amp.db.model.Group getGroupService() {
        return groupService;
    }

    public com.taobao.wireless.amp.im.api.model.AMPMessage getMsgService() {
        return msgService;
    }
}
