// Stand-in for the message SDK class com.taobao.message.groupchat.interactive.impl.like.MtopTaobaoWirelessAmp2ImMessageLikeRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.interactive.impl.like;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoWirelessAmp2ImMessageLikeRequest implements IMTOPDataObject {
    private String mAccessKey;
    private String mAccessSecret;
    private String mSdkVersion;
    private String mBizType;
    private String mEntityType;
    private String mSessionViewId;
    private String mForkMsg;
    private String mGroupId;
    private Object mMsgId;
    public void setAccessKey(String p0) { this.mAccessKey = p0; }
    public void setAccessSecret(String p0) { this.mAccessSecret = p0; }
    public void setBizType(String p0) { this.mBizType = p0; }
    public void setEntityType(String p0) { this.mEntityType = p0; }
    public void setForkMsg(String p0) { this.mForkMsg = p0; }
    public void setGroupId(String p0) { this.mGroupId = p0; }
    public void setMsgId(Object p0) { this.mMsgId = p0; }
    public void setSdkVersion(String p0) { this.mSdkVersion = p0; }
    public void setSessionViewId(String p0) { this.mSessionViewId = p0; }
}
