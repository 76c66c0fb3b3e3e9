// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.unipublish.goodselect.OnionSelectGood: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.unipublish.goodselect;

public class OnionSelectGood {
    private java.lang.Object mDesc;
    private java.lang.Object mItemId;
    private java.lang.Object mItemUrl;
    private java.lang.Object mPicUrl;
    private java.lang.Object mTitle;
    public OnionSelectGood() { }
    public java.lang.Object getItemId() { return mItemId; }
    public java.lang.Object getPicUrl() { return mPicUrl; }
    public void setDesc(java.lang.Object p0) { this.mDesc = p0; }
    public void setItemId(java.lang.Object p0) { this.mItemId = p0; }
    public void setItemUrl(java.lang.Object p0) { this.mItemUrl = p0; }
    public void setPicUrl(java.lang.Object p0) { this.mPicUrl = p0; }
    public void setTitle(java.lang.Object p0) { this.mTitle = p0; }
}
