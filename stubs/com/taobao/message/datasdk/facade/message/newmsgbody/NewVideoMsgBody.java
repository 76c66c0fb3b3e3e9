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
    public int getDuration() { return 0; }
    public List<GoodsInfo> getGoodsInfo() { return null; }
    public Object getHeight() { return null; }
    public Map<String,Object> getLocalData() { return null; }
    public String getLocalPicPath() { return null; }
    public String getLocalVideoPath() { return null; }
    public Map<String,Object> getOriginData() { return null; }
    public CharSequence getPic() { return null; }
    public int getSize() { return 0; }
    public CharSequence getUrl() { return null; }
    public Object getWidth() { return null; }
    public boolean hasGoodsInfo() { return false; }
    public void setDuration(int p0) { }
    public void setHeight(int p0) { }
    public void setLocalPicPath(String p0) { }
    public void setLocalVideoPath(String p0) { }
    public void setPic(String p0) { }
    public void setSize(long p0) { }
    public void setUrl(String p0) { }
    public void setVideoId(String p0) { }
    public void setWidth(int p0) { }
}
