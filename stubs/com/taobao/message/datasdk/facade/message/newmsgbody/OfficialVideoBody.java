// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.OfficialVideoBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class OfficialVideoBody {
    public OfficialVideoBody() {
    }
    public OfficialVideoBody(Object p0) {
    }
    public OfficialVideoBody(Map<String,Object> p0) {
    }
    public Object getDuration() { return null; }
    public Object getPic() { return null; }
    public Object getPicH() { return null; }
    public Object getPicW() { return null; }
    public Object getUrl() { return null; }
}
