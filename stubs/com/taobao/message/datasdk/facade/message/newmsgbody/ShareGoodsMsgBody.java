// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.Map;

public class ShareGoodsMsgBody {
    public ShareGoodsMsgBody() {
    }
    public ShareGoodsMsgBody(Object p0) {
    }
    public ShareGoodsMsgBody(HashMap p0) {
    }
    public ShareGoodsMsgBody(Map<String,Object> p0) {
    }
    public String getActionUrl() { return null; }
    public Object getExtShareId() { return null; }
    public Object getFooterIcon() { return null; }
    public Object getFooterRightText() { return null; }
    public String getFooterText() { return null; }
    public String getItemId() { return null; }
    public Map<String,Object> getOriginData() { return null; }
    public String getPicUrl() { return null; }
    public String getPrice() { return null; }
    public Object getSubDesc() { return null; }
    public String getTitle() { return null; }
    public void setActionUrl(String p0) { }
    public void setBtn(String p0) { }
    public void setBtnAction(String p0) { }
    public void setExt(Object p0) { }
    public void setExt(Map p0) { }
    public void setExtShareId(Object p0) { }
    public void setFooterIcon(String p0) { }
    public void setFooterRightText(String p0) { }
    public void setFooterText(String p0) { }
    public void setItemId(Object p0) { }
    public void setPicUrl(String p0) { }
    public void setPrice(String p0) { }
    public void setStamp(Object p0) { }
    public void setSubDesc(String p0) { }
    public void setTagImgUrl(Object p0) { }
    public void setTitle(String p0) { }
}
