// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.OfficialTextBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class OfficialTextBody {
    public OfficialTextBody() {
    }
    public OfficialTextBody(Object p0) {
    }
    public OfficialTextBody(Map<String,Object> p0) {
    }
    private String mTitle;
    public String getTitle() { return mTitle; }
}
