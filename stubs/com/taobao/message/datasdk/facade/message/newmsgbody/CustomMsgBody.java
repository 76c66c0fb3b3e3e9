// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.Map;

public class CustomMsgBody {
    public CustomMsgBody() {
    }
    public CustomMsgBody(Object p0) {
    }
    public CustomMsgBody(HashMap p0) {
    }
    public CustomMsgBody(Map<String,Object> p0) {
    }
    public Object getHeader() { return null; }
    public String getInternal() { return null; }
    public Map<String,Object> getOriginData() { return null; }
    public String getOriginDataStr() { return null; }
}
