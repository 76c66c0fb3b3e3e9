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
    private String mText;
    private String mAtIds;
    private String mQuote;
    private Map<String,Object> mExt;
    private String mUrls;
    private boolean mAtAll;
    private Map<String,Object> mLocalExt;
    public String getAtIds() { return mAtIds; }
    public Map<String,Object> getExt() { return mExt; }
    public Map<String,Object> getLocalExt() { return mLocalExt; }
    public String getQuote() { return mQuote; }
    public String getText() { return mText; }
    public String getUrls() { return mUrls; }
    public boolean isAtAll() { return mAtAll; }
    public void setAtAll(boolean p0) { this.mAtAll = p0; }
    public void setExt(Object p0) { Object v = p0; if (v instanceof Map) { this.mExt = (Map<String,Object>) v; } }
    public void setQuote(Object p0) { Object v = p0; if (v instanceof String) { this.mQuote = (String) v; } }
    public void setQuote(Quote p0) { Object v = p0; if (v instanceof String) { this.mQuote = (String) v; } }
    public void setExt(Map<String,Object> p0) { this.mExt = p0; }
}
