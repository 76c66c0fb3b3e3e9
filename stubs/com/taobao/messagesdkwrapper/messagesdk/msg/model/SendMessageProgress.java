// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class SendMessageProgress {
    private Object mMessage;
    private int mProgress;
    private boolean mNewMessageCreate;
    private int mSendStatus;
    public Object getMessage() { return mMessage; }
    public Object getProgress() { return mProgress; }
    public Object getSendStatus() { return mSendStatus; }
    public boolean isNewMessageCreate() { return mNewMessageCreate; }
    public void setMessage(Object p0) { this.mMessage = p0; }
    public void setProgress(int p0) { this.mProgress = p0; }
    public void setSendStatus(int p0) { this.mSendStatus = p0; }
}
