// Stand-in for the message SDK class com.taobao.message.uibiz.gifexpression.model.MPGifEmotion (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.gifexpression.model;

public class MPGifEmotion {
    public String getGifThumbUrl() { return null; }
    public String getGifUrl() { return null; }
    public void setGifThumbUrl(String p0) { }
    public void setGifUrl(String p0) { }
    public void setHeight(int p0) { }
    public void setMd5(String p0) { }
    public void setSize(int p0) { }
    public void setStaticThumbUrl(String p0) { }
    public void setWidth(int p0) { }
}
