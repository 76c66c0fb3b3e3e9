// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

public class MessageSummary {
    private CharSequence mContent;
    private long mSendTime;
    private int mStatus;
    private long mMsgType;
    private Target mSender;
    private String mSelfStatus;
    private MessageReceiverState mReceiverState;
    private MsgCode mCode;
    public Object getCode() { return mCode; }
    public CharSequence getContent() { return mContent; }
    public long getMsgType() { return mMsgType; }
    public MessageReceiverState getReceiverState() { return mReceiverState; }
    public String getSelfStatus() { return mSelfStatus; }
    public long getSendTime() { return mSendTime; }
    public Target getSender() { return mSender; }
    public int getStatus() { return mStatus; }
    public void setCode(MsgCode p0) { this.mCode = p0; }
    public void setContent(Object p0) { Object v = p0; if (v instanceof CharSequence) { this.mContent = (CharSequence) v; } }
    public void setContent(String p0) { Object v = p0; if (v instanceof CharSequence) { this.mContent = (CharSequence) v; } }
    public void setMsgType(int p0) { }
    public void setSendTime(int p0) { }
    public void setSendTime(long p0) { this.mSendTime = p0; }
    public void setSender(Target p0) { this.mSender = p0; }
    public void setStatus(int p0) { this.mStatus = p0; }
}
