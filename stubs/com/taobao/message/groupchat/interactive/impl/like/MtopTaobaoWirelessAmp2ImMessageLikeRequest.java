// Stand-in for the message SDK class com.taobao.message.groupchat.interactive.impl.like.MtopTaobaoWirelessAmp2ImMessageLikeRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.interactive.impl.like;

public class MtopTaobaoWirelessAmp2ImMessageLikeRequest {
    public void setAccessKey(String p0) { }
    public void setAccessSecret(String p0) { }
    public void setBizType(String p0) { }
    public void setEntityType(String p0) { }
    public void setForkMsg(String p0) { }
    public void setGroupId(String p0) { }
    public void setMsgId(Object p0) { }
    public void setSdkVersion(String p0) { }
    public void setSessionViewId(String p0) { }
}
