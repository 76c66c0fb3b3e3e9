// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary (outside code,
// not in the tree): what a conversation shows of its last message (code, text, time, type, status, sender, own read
// state). It keeps the values set on it.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

public class MessageSummary {

    private MsgCode code;
    private String content;
    private long sendTime;
    private int status;
    private int msgType;
    private Target sender;
    private int selfStatus;
    private MessageReceiverState receiverState;

    public MsgCode getCode() { return code; }
    public void setCode(MsgCode code) { this.code = code; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getSendTime() { return sendTime; }
    public void setSendTime(long sendTime) { this.sendTime = sendTime; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public Target getSender() { return sender; }
    public void setSender(Target sender) { this.sender = sender; }
    public int getSelfStatus() { return selfStatus; }
    public void setSelfStatus(int selfStatus) { this.selfStatus = selfStatus; }
    public MessageReceiverState getReceiverState() { return receiverState; }
    public void setReceiverState(MessageReceiverState receiverState) { this.receiverState = receiverState; }

    @Override
    public String toString() {
        return "MessageSummary{" + code + ", " + content + ", type=" + msgType + ", status=" + status + '}';
    }
}
