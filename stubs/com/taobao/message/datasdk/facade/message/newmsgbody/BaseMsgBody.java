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
    private HashMap<String,Object> mMsgExt;
    private Map<String,Object> mOriginData;
    private Map mBodyExt;
    public Map getBodyExt() { return mBodyExt; }
    public Object getMsgExt() { return mMsgExt; }
    public Map<String,Object> getOriginData() { return mOriginData; }
    public void setMsgExt(Object p0) { Object v = p0; if (v instanceof HashMap) { this.mMsgExt = (HashMap<String,Object>) v; } }
    public void setMsgExt(HashMap<String,Object> p0) { this.mMsgExt = p0; }
}
