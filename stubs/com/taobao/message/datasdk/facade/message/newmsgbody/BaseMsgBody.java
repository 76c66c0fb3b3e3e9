// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.BaseMsgBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

public class BaseMsgBody {
    public BaseMsgBody() {
    }
    public BaseMsgBody(Object p0) {
    }
    public BaseMsgBody(Object p0, Object p1) {
    }
    public Object getBodyExt() { return null; }
    public Object getMsgExt() { return null; }
    public Object getOriginData() { return null; }
    public void setMsgExt(Object p0) { }
}
