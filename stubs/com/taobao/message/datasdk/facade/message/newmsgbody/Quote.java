// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.Quote (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class Quote {
    public Quote() {
    }
    public Quote(int p0, boolean p1, Object p2, String p3, String p4, Object p5, Object p6) {
    }
    public Quote(int p0, boolean p1, String p2) {
    }
    public Quote(int p0, boolean p1, Object p2, String p3, String p4, Map<String,Object> p5, Map<String,Object> p6) {
    }
    private String mCont;
    private Object mT;
    public String getCont() { return mCont; }
    public Object getT() { return mT; }
}
