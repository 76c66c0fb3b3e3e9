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
    public List<GoodsInfo> getGoodsInfo() { return null; }
    public int getHeight() { return 0; }
    public Map<String,Object> getLocalData() { return null; }
    public String getLocalThumbnailPath() { return null; }
    public String getLocalUrl() { return null; }
    public Map<String,Object> getOriginData() { return null; }
    public Object getSize() { return null; }
    public String getSuffix() { return null; }
    public CharSequence getUrl() { return null; }
    public int getWidth() { return 0; }
    public boolean hasGoodsInfo() { return false; }
    public boolean isHideMessageBubble() { return false; }
    public boolean isOriginal() { return false; }
    public void setFileId(String p0) { }
    public void setHeight(int p0) { }
    public void setHideMessageBubble(boolean p0) { }
    public void setLocalThumbnailPath(String p0) { }
    public void setLocalUrl(String p0) { }
    public void setOriginal(boolean p0) { }
    public void setSize(long p0) { }
    public void setSuffix(String p0) { }
    public void setUrl(String p0) { }
    public void setWidth(int p0) { }
}
