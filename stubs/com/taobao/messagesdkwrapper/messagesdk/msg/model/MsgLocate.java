// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate (outside code, not in
// the tree): where to find one message (its code and the code of its conversation, cid). It keeps the values set on it.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class MsgLocate {

    private MsgCode code;
    private String cid;

    public MsgLocate() {
    }

    public MsgLocate(MsgCode code, String cid) {
        this.code = code;
        this.cid = cid;
    }

    public MsgCode getCode() { return code; }
    public void setCode(MsgCode code) { this.code = code; }
    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
}
