// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

public class MessageSummary {
    public Object getCode() { return null; }
    public CharSequence getContent() { return null; }
    public long getMsgType() { return 0L; }
    public MessageReceiverState getReceiverState() { return null; }
    public String getSelfStatus() { return null; }
    public long getSendTime() { return 0L; }
    public Target getSender() { return null; }
    public int getStatus() { return 0; }
    public void setCode(MsgCode p0) { }
    public void setContent(Object p0) { }
    public void setContent(String p0) { }
    public void setMsgType(int p0) { }
    public void setSendTime(int p0) { }
    public void setSendTime(long p0) { }
    public void setSender(Target p0) { }
    public void setStatus(int p0) { }
}
