// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.normal.OfficialNormalCardContent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.normal;

import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialNormalCardBody;

public class OfficialNormalCardContent {
    public OfficialNormalCardContent() {
    }
    public OfficialNormalCardContent(OfficialNormalCardBody p0) {
    }
}
