// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class SendMessageProgress {
    public Object getMessage() { return null; }
    public Object getProgress() { return null; }
    public Object getSendStatus() { return null; }
    public boolean isNewMessageCreate() { return false; }
    public void setMessage(Object p0) { }
    public void setProgress(int p0) { }
    public void setSendStatus(int p0) { }
}
