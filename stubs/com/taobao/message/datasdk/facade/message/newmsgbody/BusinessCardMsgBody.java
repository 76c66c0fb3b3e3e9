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
    private String mPicUrl;
    private String mBackImageUrl;
    private String mFooterIcon;
    private String mFooterText;
    private String mActionUrl;
    private Map mExt;
    private Map<String,Object> mOriginData;
    private Object mTitle;
    private Object mSubTitle;
    private Object mExtUserId;
    public Map<String,Object> getOriginData() { return mOriginData; }
    public void setActionUrl(String p0) { this.mActionUrl = p0; }
    public void setBackImageUrl(String p0) { this.mBackImageUrl = p0; }
    public void setExt(Object p0) { Object v = p0; if (v instanceof Map) { this.mExt = (Map) v; } }
    public void setExt(Map p0) { this.mExt = p0; }
    public void setExtUserId(Object p0) { this.mExtUserId = p0; }
    public void setFooterIcon(String p0) { this.mFooterIcon = p0; }
    public void setFooterText(String p0) { this.mFooterText = p0; }
    public void setPicUrl(String p0) { this.mPicUrl = p0; }
    public void setSubTitle(Object p0) { this.mSubTitle = p0; }
    public void setTitle(Object p0) { this.mTitle = p0; }
}
