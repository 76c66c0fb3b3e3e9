// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.param.TextParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.param;

import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;

public class TextParam {
    public TextParam() {
    }
    public TextParam(String p0, Object p1, Object p2) {
    }
    public TextParam(String p0) {
    }
    public String getAtIds() { return null; }
    public Object getExt() { return null; }
    public Object getLocalExt() { return null; }
    public String getQuote() { return null; }
    public String getText() { return null; }
    public String getUrls() { return null; }
    public boolean isAtAll() { return false; }
    public void setAtAll(boolean p0) { }
    public void setExt(Object p0) { }
    public void setQuote(Object p0) { }
    public void setQuote(Quote p0) { }
}
