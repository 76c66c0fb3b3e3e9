// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.tag.Tag: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.tag;

public class Tag {
    private java.lang.Object mCoverUrl;
    private java.lang.Object mDirection;
    private int mIndex;
    private java.lang.Object mItemId;
    private float mPosX;
    private float mPosY;
    private java.lang.Object mTagName;
    private int mType;
    public Tag() { }
    public java.lang.Object getTagName() { return mTagName; }
    public void setCoverUrl(java.lang.Object p0) { this.mCoverUrl = p0; }
    public void setDirection(java.lang.Object p0) { this.mDirection = p0; }
    public void setIndex(int p0) { this.mIndex = p0; }
    public void setItemId(java.lang.Object p0) { this.mItemId = p0; }
    public void setPosX(float p0) { this.mPosX = p0; }
    public void setPosY(float p0) { this.mPosY = p0; }
    public void setRealX(float p0) {  }
    public void setRealX(int p0) {  }
    public void setRealY(float p0) {  }
    public void setRealY(int p0) {  }
    public void setTagName(java.lang.Object p0) { this.mTagName = p0; }
    public void setType(int p0) { this.mType = p0; }
}
