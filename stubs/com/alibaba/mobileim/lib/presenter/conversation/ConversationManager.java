// Stand-in for the IM SDK class ConversationManager (com.alibaba.mobileim.lib.presenter.conversation.ConversationManager): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.lib.presenter.conversation;

@SuppressWarnings("unchecked")
public class ConversationManager {
    private java.util.List p2PPushListener;
    private Object yWContactMgr;
    private boolean iXTribeConversationMgr;
    private Object conversationList;
    private Object conversationListeners;
    private Object tribePushListeners;
    private Object totalUnreadMsgCount;
    private Object conversationListModel;

    public java.util.List getP2PPushListener() {
        return p2PPushListener;
    }

    public void setYWContactMgr(Object p0) {
        this.yWContactMgr = p0;
    }

    public boolean getIXTribeConversationMgr() {
        return iXTribeConversationMgr;
    }

    public void init(String p0) {
    }

    public <T> T getConversationList() {
        return (T) conversationList;
    }

    public void markAllRead(Object p0, boolean p1) {
    }

    public void onTribeMessage(long p0, java.util.List p1, int p2, boolean p3) {
    }

    public <T> T onPushMessage(String p0, java.util.List p1, int p2, boolean p3) {
        return null;
    }

    public <T> T getConversationListeners() {
        return (T) conversationListeners;
    }

    public <T> T getTribePushListeners() {
        return (T) tribePushListeners;
    }

    public long getConversationReadTimeStamp(com.alibaba.mobileim.channel.message.IMsg p0, String p1) {
        return 0L;
    }

    public void updateTempConversation(Object p0) {
    }

    public void updateCustomConversation(Object p0) {
    }

    public <T> T getTotalUnreadMsgCount() {
        return (T) totalUnreadMsgCount;
    }

    public <T> T getConversationListModel() {
        return (T) conversationListModel;
    }

    public <T> T getConversation(String p0) {
        return null;
    }

    public <T> T removeConversation(String p0) {
        return null;
    }

    public String getUserShowName(String p0) {
        return null;
    }
}
