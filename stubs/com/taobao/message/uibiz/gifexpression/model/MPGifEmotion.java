// Stand-in for the message SDK class com.taobao.message.uibiz.gifexpression.model.MPGifEmotion (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.gifexpression.model;

public class MPGifEmotion {
    private String mGifUrl;
    private String mGifThumbUrl;
    private String mStaticThumbUrl;
    private int mHeight;
    private int mWidth;
    private String mMd5;
    private int mSize;
    public String getGifThumbUrl() { return mGifThumbUrl; }
    public String getGifUrl() { return mGifUrl; }
    public void setGifThumbUrl(String p0) { this.mGifThumbUrl = p0; }
    public void setGifUrl(String p0) { this.mGifUrl = p0; }
    public int getHeight() { return mHeight; }
    public int getWidth() { return mWidth; }
    public void setHeight(int p0) { this.mHeight = p0; }
    public void setMd5(String p0) { this.mMd5 = p0; }
    public void setSize(int p0) { this.mSize = p0; }
    public void setStaticThumbUrl(String p0) { this.mStaticThumbUrl = p0; }
    public void setWidth(int p0) { this.mWidth = p0; }
}
