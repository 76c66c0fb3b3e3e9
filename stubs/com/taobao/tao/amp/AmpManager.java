// Stand-in for the IM SDK class AmpManager (com.taobao.tao.amp.AmpManager): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.taobao.tao.amp;

@SuppressWarnings("unchecked")
public class AmpManager {
    private Object sendService;
    private Object syncService;
    private Object statusService;
    private static Object imLongConnectionProcessor;
    private Object conversationService;
    private Object groupService;
    private Object msgService;

    public <T> T getSendService() {
        return (T) sendService;
    }

    public <T> T getSyncService() {
        return (T) syncService;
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

    public static <T> T getImLongConnectionProcessor() {
        return (T) imLongConnectionProcessor;
    }

    public <T> T getConversationService() {
        return (T) conversationService;
    }

    public <T> T getGroupService() {
        return (T) groupService;
    }

    public <T> T getMsgService() {
        return (T) msgService;
    }
}
