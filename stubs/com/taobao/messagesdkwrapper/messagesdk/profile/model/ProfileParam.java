// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.HashMap;
import java.util.Map;

/** Which profile to fetch: the target, the business type it is asked for, and free extras (e.g. userNick). */
public class ProfileParam {
    private Target mTarget;
    private String mBizType;
    private Map<String, Object> mExtInfo = new HashMap<String, Object>();

    public ProfileParam() {
    }

    public ProfileParam(Target target) {
        this.mTarget = target;
    }

    public ProfileParam(Target target, String bizType) {
        this.mTarget = target;
        this.mBizType = bizType;
    }

    public Target getTarget() { return mTarget; }
    public void setTarget(Target target) { this.mTarget = target; }
    public String getBizType() { return mBizType; }
    public void setBizType(String bizType) { this.mBizType = bizType; }
    public Map<String, Object> getExtInfo() { return mExtInfo; }
    public void setExtInfo(Map<String, Object> extInfo) { this.mExtInfo = extInfo; }
}
