// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewVideoMsgBody {
    public NewVideoMsgBody() {
    }
    public NewVideoMsgBody(Object p0, Object p1) {
    }
    public NewVideoMsgBody(Map<String,Object> p0, Map<String,Object> p1) {
    }
    public NewVideoMsgBody(HashMap<String,Object> p0, HashMap<String,Object> p1) {
    }
    private String mLocalPicPath;
    private CharSequence mUrl;
    private String mLocalVideoPath;
    private CharSequence mPic;
    private String mVideoId;
    private Map<String,Object> mOriginData;
    private int mWidth;
    private int mHeight;
    private Map<String,Object> mLocalData;
    private int mDuration;
    private int mSize;
    private List<GoodsInfo> mGoodsInfo;
    public int getDuration() { return mDuration; }
    public List<GoodsInfo> getGoodsInfo() { return mGoodsInfo; }
    public Object getHeight() { return mHeight; }
    public Map<String,Object> getLocalData() { return mLocalData; }
    public String getLocalPicPath() { return mLocalPicPath; }
    public String getLocalVideoPath() { return mLocalVideoPath; }
    public Map<String,Object> getOriginData() { return mOriginData; }
    public CharSequence getPic() { return mPic; }
    public int getSize() { return mSize; }
    public CharSequence getUrl() { return mUrl; }
    public Object getWidth() { return mWidth; }
    public boolean hasGoodsInfo() { return false; }
    public void setDuration(int p0) { this.mDuration = p0; }
    public void setHeight(int p0) { this.mHeight = p0; }
    public void setLocalPicPath(String p0) { this.mLocalPicPath = p0; }
    public void setLocalVideoPath(String p0) { this.mLocalVideoPath = p0; }
    public void setPic(String p0) { Object v = p0; if (v instanceof CharSequence) { this.mPic = (CharSequence) v; } }
    public void setSize(long p0) { }
    public void setUrl(String p0) { Object v = p0; if (v instanceof CharSequence) { this.mUrl = (CharSequence) v; } }
    public void setVideoId(String p0) { this.mVideoId = p0; }
    public void setWidth(int p0) { this.mWidth = p0; }
}
