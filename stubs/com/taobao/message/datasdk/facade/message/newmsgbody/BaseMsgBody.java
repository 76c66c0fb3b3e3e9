// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.BaseMsgBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.Map;

public class BaseMsgBody {
    public BaseMsgBody() {
    }
    public BaseMsgBody(Object p0) {
    }
    public BaseMsgBody(Object p0, Object p1) {
    }
    public BaseMsgBody(Map<String,Object> p0) {
    }
    public BaseMsgBody(Map<String,Object> p0, Map<String,Object> p1) {
    }
    public Map getBodyExt() { return null; }
    public Object getMsgExt() { return null; }
    public Map<String,Object> getOriginData() { return null; }
    public void setMsgExt(Object p0) { }
    public void setMsgExt(HashMap<String,Object> p0) { }
}
