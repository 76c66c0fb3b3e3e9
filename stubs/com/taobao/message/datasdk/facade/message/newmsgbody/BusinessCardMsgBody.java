// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.BusinessCardMsgBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.Map;

public class BusinessCardMsgBody {
    public BusinessCardMsgBody() {
    }
    public BusinessCardMsgBody(Object p0) {
    }
    public BusinessCardMsgBody(HashMap<String,Object> p0) {
    }
    public Map<String,Object> getOriginData() { return null; }
    public void setActionUrl(String p0) { }
    public void setBackImageUrl(String p0) { }
    public void setExt(Object p0) { }
    public void setExt(Map p0) { }
    public void setExtUserId(Object p0) { }
    public void setFooterIcon(String p0) { }
    public void setFooterText(String p0) { }
    public void setPicUrl(String p0) { }
    public void setSubTitle(Object p0) { }
    public void setTitle(Object p0) { }
}
