// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class MsgLocate {
    private boolean mCode;
    private String mCid;
    public String getCid() { return mCid; }
    public boolean getCode() { return mCode; }
    public void setCid(String p0) { this.mCid = p0; }
    public void setCode(Object p0) { }
    public void setCode(MsgCode p0) { }
}
