// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.feed.OfficialFeedCardContent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.feed;

public class OfficialFeedCardContent {
    public OfficialFeedCardContent() {
    }
    public OfficialFeedCardContent(Object p0) {
    }
}
