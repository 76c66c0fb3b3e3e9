// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.Map;

public class NewImageExMsgBody {
    public NewImageExMsgBody() {
    }
    public NewImageExMsgBody(Object p0, Object p1) {
    }
    public NewImageExMsgBody(HashMap<?, ?> p0, HashMap<String,Object> p1) {
    }
    public NewImageExMsgBody(Map<String,Object> p0, Map<String,Object> p1) {
    }
    private String mGifUrl;
    private String mUrl;
    private int mHeight;
    private int mWidth;
    private String mMimeType;
    private String mFileId;
    private Map<String,Object> mOriginData;
    private Map<String,Object> mLocalData;
    public String getGifUrl() { return mGifUrl; }
    public Map<String,Object> getLocalData() { return mLocalData; }
    public Map<String,Object> getOriginData() { return mOriginData; }
    public void setFileId(String p0) { this.mFileId = p0; }
    public void setGifUrl(String p0) { this.mGifUrl = p0; }
    public void setHeight(int p0) { this.mHeight = p0; }
    public void setMimeType(String p0) { this.mMimeType = p0; }
    public void setUrl(String p0) { this.mUrl = p0; }
    public void setWidth(int p0) { this.mWidth = p0; }
}
