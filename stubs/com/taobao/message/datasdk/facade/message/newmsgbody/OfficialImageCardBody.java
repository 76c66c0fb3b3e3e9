// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.OfficialImageCardBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class OfficialImageCardBody {
    public OfficialImageCardBody() {
    }
    public OfficialImageCardBody(Object p0) {
    }
    public OfficialImageCardBody(Map<String,Object> p0) {
    }
    private String mHeight;
    private boolean mUrl;
    public String getHeight() { return mHeight; }
    public boolean getUrl() { return mUrl; }
}
