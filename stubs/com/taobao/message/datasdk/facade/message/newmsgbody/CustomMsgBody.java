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
    private Map<String,Object> mOriginData;
    private String mInternal;
    private String mOriginDataStr;
    private Object mHeader;
    public Object getHeader() { return mHeader; }
    public String getInternal() { return mInternal; }
    public Map<String,Object> getOriginData() { return mOriginData; }
    public String getOriginDataStr() { return mOriginDataStr; }
}
