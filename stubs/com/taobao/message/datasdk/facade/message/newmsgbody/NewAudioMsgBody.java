// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.NewAudioMsgBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.Map;

public class NewAudioMsgBody {
    public NewAudioMsgBody() {
    }
    public NewAudioMsgBody(Object p0, Object p1) {
    }
    public NewAudioMsgBody(Map<String,Object> p0, Map<String,Object> p1) {
    }
    public NewAudioMsgBody(HashMap<String,Object> p0, HashMap<String,Object> p1) {
    }
    private String mAudioLocalPath;
    private CharSequence mUrl;
    private Map<String,Object> mOriginData;
    private int mDuration;
    private Map<String,Object> mExt;
    private String mSuffix;
    private long mSize;
    private String mFileId;
    private Map<String,Object> mLocalData;
    public String getAudioLocalPath() { return mAudioLocalPath; }
    public Object getDuration() { return mDuration; }
    public Map<String,Object> getExt() { return mExt; }
    public Map<String,Object> getLocalData() { return mLocalData; }
    public Map<String,Object> getOriginData() { return mOriginData; }
    public CharSequence getUrl() { return mUrl; }
    public void setAudioLocalPath(String p0) { this.mAudioLocalPath = p0; }
    public void setDuration(int p0) { this.mDuration = p0; }
    public void setExt(Object p0) { Object v = p0; if (v instanceof Map) { this.mExt = (Map<String,Object>) v; } }
    public void setFileId(String p0) { this.mFileId = p0; }
    public void setSize(long p0) { this.mSize = p0; }
    public void setSuffix(String p0) { this.mSuffix = p0; }
    public void setUrl(String p0) { Object v = p0; if (v instanceof CharSequence) { this.mUrl = (CharSequence) v; } }
    public void setExt(HashMap<String,Object> p0) { Object v = p0; if (v instanceof Map) { this.mExt = (Map<String,Object>) v; } }
}
