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
    private String mBtn;
    private String mFooterIcon;
    private String mFooterText;
    private String mBtnAction;
    private Map mExt;
    private Map<String,Object> mOriginData;
    private String mPicUrl;
    private String mPrice;
    private String mTitle;
    private String mActionUrl;
    private String mItemId;
    private Object mExtShareId;
    private String mFooterRightText;
    private String mSubDesc;
    private Object mStamp;
    private Object mTagImgUrl;
    public String getActionUrl() { return mActionUrl; }
    public Object getExtShareId() { return mExtShareId; }
    public Object getFooterIcon() { return mFooterIcon; }
    public Object getFooterRightText() { return mFooterRightText; }
    public String getFooterText() { return mFooterText; }
    public String getItemId() { return mItemId; }
    public Map<String,Object> getOriginData() { return mOriginData; }
    public String getPicUrl() { return mPicUrl; }
    public String getPrice() { return mPrice; }
    public Object getSubDesc() { return mSubDesc; }
    public String getTitle() { return mTitle; }
    public void setActionUrl(String p0) { this.mActionUrl = p0; }
    public void setBtn(String p0) { this.mBtn = p0; }
    public void setBtnAction(String p0) { this.mBtnAction = p0; }
    public void setExt(Object p0) { Object v = p0; if (v instanceof Map) { this.mExt = (Map) v; } }
    public void setExt(Map p0) { this.mExt = p0; }
    public void setExtShareId(Object p0) { this.mExtShareId = p0; }
    public void setFooterIcon(String p0) { this.mFooterIcon = p0; }
    public void setFooterRightText(String p0) { this.mFooterRightText = p0; }
    public void setFooterText(String p0) { this.mFooterText = p0; }
    public void setItemId(Object p0) { Object v = p0; if (v instanceof String) { this.mItemId = (String) v; } }
    public void setPicUrl(String p0) { this.mPicUrl = p0; }
    public void setPrice(String p0) { this.mPrice = p0; }
    public void setStamp(Object p0) { this.mStamp = p0; }
    public void setSubDesc(String p0) { this.mSubDesc = p0; }
    public void setTagImgUrl(Object p0) { this.mTagImgUrl = p0; }
    public void setTitle(String p0) { this.mTitle = p0; }
}
