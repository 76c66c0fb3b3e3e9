// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class MsgCode {
    public MsgCode() {
    }
    public MsgCode(String p0, String p1) {
    }
    public MsgCode(Object p0, Object p1) {
    }
    public MsgCode(String p0) {
    }
    public MsgCode(Object p0, String p1) {
    }
    public MsgCode(String p0, Object p1) {
    }
    private String mMessageId;
    private String mClientId;
    public String getClientId() { return mClientId; }
    public String getMessageId() { return mMessageId; }
    public static Object obtain(String p0, Object p1) { return null; }
    public void setMessageId(String p0) { this.mMessageId = p0; }
}
