// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.tag.Tag: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.tag;

public class Tag {
    private String mCoverUrl;
    private String mDirection;
    private int mIndex;
    private String mItemId;
    private float mPosX;
    private float mPosY;
    private float mRealX;
    private float mRealY;
    private String mTagName;
    private int mType;
    public Tag() { }
    public String getTagName() { return mTagName; }
    public String getCoverUrl() { return mCoverUrl; }
    public String getDirection() { return mDirection; }
    public int getIndex() { return mIndex; }
    public String getItemId() { return mItemId; }
    public float getPosX() { return mPosX; }
    public float getPosY() { return mPosY; }
    public float getRealX() { return mRealX; }
    public float getRealY() { return mRealY; }
    public int getType() { return mType; }
    public void setCoverUrl(String p0) { this.mCoverUrl = p0; }
    public void setDirection(String p0) { this.mDirection = p0; }
    public void setIndex(int p0) { this.mIndex = p0; }
    public void setItemId(String p0) { this.mItemId = p0; }
    public void setPosX(float p0) { this.mPosX = p0; }
    public void setPosY(float p0) { this.mPosY = p0; }
    public void setRealX(float p0) { this.mRealX = p0; }
    public void setRealY(float p0) { this.mRealY = p0; }
    public void setTagName(String p0) { this.mTagName = p0; }
    public void setType(int p0) { this.mType = p0; }
}
