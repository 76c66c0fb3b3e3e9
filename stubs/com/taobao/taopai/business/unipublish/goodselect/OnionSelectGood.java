// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.unipublish.goodselect.OnionSelectGood: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.unipublish.goodselect;

public class OnionSelectGood {
    private String mDesc;
    private String mItemId;
    private String mItemUrl;
    private String mPicUrl;
    private String mTitle;
    public OnionSelectGood() { }
    public String getItemId() { return mItemId; }
    public String getPicUrl() { return mPicUrl; }
    public void setDesc(String p0) { this.mDesc = p0; }
    public void setItemId(String p0) { this.mItemId = p0; }
    public void setItemUrl(String p0) { this.mItemUrl = p0; }
    public void setPicUrl(String p0) { this.mPicUrl = p0; }
    public void setTitle(String p0) { this.mTitle = p0; }
}
