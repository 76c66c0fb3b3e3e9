// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewImageMsgBody {
    public NewImageMsgBody() {
    }
    public NewImageMsgBody(Object p0, Object p1) {
    }
    public NewImageMsgBody(Map<String,Object> p0, Map<String,Object> p1) {
    }
    public NewImageMsgBody(HashMap<?, ?> p0, HashMap<?, ?> p1) {
    }
    private String mLocalThumbnailPath;
    private String mLocalUrl;
    private CharSequence mUrl;
    private Map<String,Object> mOriginData;
    private boolean mOriginal;
    private int mWidth;
    private int mHeight;
    private String mSuffix;
    private Map<String,Object> mLocalData;
    private boolean mHideMessageBubble;
    private long mSize;
    private String mFileId;
    private List<GoodsInfo> mGoodsInfo;
    public List<GoodsInfo> getGoodsInfo() { return mGoodsInfo; }
    public int getHeight() { return mHeight; }
    public Map<String,Object> getLocalData() { return mLocalData; }
    public String getLocalThumbnailPath() { return mLocalThumbnailPath; }
    public String getLocalUrl() { return mLocalUrl; }
    public Map<String,Object> getOriginData() { return mOriginData; }
    public Object getSize() { return mSize; }
    public String getSuffix() { return mSuffix; }
    public CharSequence getUrl() { return mUrl; }
    public int getWidth() { return mWidth; }
    public boolean hasGoodsInfo() { return false; }
    public boolean isHideMessageBubble() { return mHideMessageBubble; }
    public boolean isOriginal() { return mOriginal; }
    public void setFileId(String p0) { this.mFileId = p0; }
    public void setHeight(int p0) { this.mHeight = p0; }
    public void setHideMessageBubble(boolean p0) { this.mHideMessageBubble = p0; }
    public void setLocalThumbnailPath(String p0) { this.mLocalThumbnailPath = p0; }
    public void setLocalUrl(String p0) { this.mLocalUrl = p0; }
    public void setOriginal(boolean p0) { this.mOriginal = p0; }
    public void setSize(long p0) { this.mSize = p0; }
    public void setSuffix(String p0) { this.mSuffix = p0; }
    public void setUrl(String p0) { Object v = p0; if (v instanceof CharSequence) { this.mUrl = (CharSequence) v; } }
    public void setWidth(int p0) { this.mWidth = p0; }
}
