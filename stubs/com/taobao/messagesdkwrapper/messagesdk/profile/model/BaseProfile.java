// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.profile.model.BaseProfile (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.HashMap;
import java.util.Map;

public class BaseProfile implements java.io.Serializable {
    private Target mTarget;
    private String mAvatarURL;
    private String mDisplayName;
    private Map<String, Object> mExtInfo = new HashMap<String, Object>();
    public String getAvatarURL() { return mAvatarURL; }
    public String getDisplayName() { return mDisplayName; }
    public Target getTarget() { return mTarget; }
    public void setTarget(Target p0) { this.mTarget = p0; }
    private String mBizType;
    private String mNick;
    public String getBizType() { return mBizType; }
    public void setBizType(String p0) { this.mBizType = p0; }
    public String getNick() { return mNick; }
    public void setNick(String p0) { this.mNick = p0; }
    public void setAvatarURL(String p0) { this.mAvatarURL = p0; }
    public void setDisplayName(String p0) { this.mDisplayName = p0; }
    public Map<String, Object> getExtInfo() { return mExtInfo; }
    public void setExtInfo(Map<String, Object> p0) { this.mExtInfo = p0; }
}
