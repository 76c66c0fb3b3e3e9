// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.OfficialNormalCardBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class OfficialNormalCardBody {
    public OfficialNormalCardBody() {
    }
    public OfficialNormalCardBody(Object p0) {
    }
    public OfficialNormalCardBody(Map<String,Object> p0) {
    }
}
