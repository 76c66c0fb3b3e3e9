// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.param.TextParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.param;

import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import java.util.List;
import java.util.Map;

public class TextParam {
    public TextParam() {
    }
    public TextParam(String p0, Object p1, Object p2) {
    }
    public TextParam(String p0) {
    }
    public TextParam(String p0, Object p1, List<String> p2) {
    }
    public String getAtIds() { return null; }
    public Map<String,Object> getExt() { return null; }
    public Map<String,Object> getLocalExt() { return null; }
    public String getQuote() { return null; }
    public String getText() { return null; }
    public String getUrls() { return null; }
    public boolean isAtAll() { return false; }
    public void setAtAll(boolean p0) { }
    public void setExt(Object p0) { }
    public void setQuote(Object p0) { }
    public void setQuote(Quote p0) { }
    public void setExt(Map<String,Object> p0) { }
}
