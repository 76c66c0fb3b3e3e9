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
    public String getAudioLocalPath() { return null; }
    public Object getDuration() { return null; }
    public Map<String,Object> getExt() { return null; }
    public Map<String,Object> getLocalData() { return null; }
    public Map<String,Object> getOriginData() { return null; }
    public CharSequence getUrl() { return null; }
    public void setAudioLocalPath(String p0) { }
    public void setDuration(int p0) { }
    public void setExt(Object p0) { }
    public void setFileId(String p0) { }
    public void setSize(long p0) { }
    public void setSuffix(String p0) { }
    public void setUrl(String p0) { }
    public void setExt(HashMap<String,Object> p0) { }
}
