// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.onePlusN.OfficialOnePlusNCardContent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.onePlusN;

public class OfficialOnePlusNCardContent {
    public String actionUrl;
    public OfficialOnePlusNCardContent() {
    }
    public OfficialOnePlusNCardContent(Object p0) {
    }
}
