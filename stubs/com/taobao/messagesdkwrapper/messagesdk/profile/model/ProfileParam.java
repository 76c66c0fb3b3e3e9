// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.HashMap;
import java.util.Map;

public class ProfileParam {
    public ProfileParam() {
    }
    public ProfileParam(Object p0) {
    }
    public ProfileParam(Target p0) {
    }
    public ProfileParam(Target p0, String p1) {
    }
    private HashMap<String,Object> mExtInfo;
    private String mBizType;
    private Object mTarget;
    public Object getTarget() { return mTarget; }
    public void setBizType(String p0) { this.mBizType = p0; }
    public void setExtInfo(Object p0) { Object v = p0; if (v instanceof HashMap) { this.mExtInfo = (HashMap<String,Object>) v; } }
    public void setExtInfo(HashMap<String,Object> p0) { this.mExtInfo = p0; }
    public void setExtInfo(Map<String,Object> p0) { Object v = p0; if (v instanceof HashMap) { this.mExtInfo = (HashMap<String,Object>) v; } }
}
