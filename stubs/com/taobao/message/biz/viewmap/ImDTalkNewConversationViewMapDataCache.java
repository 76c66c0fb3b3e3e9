// Stand-in for the message SDK class com.taobao.message.biz.viewmap.ImDTalkNewConversationViewMapDataCache (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.biz.viewmap;

public class ImDTalkNewConversationViewMapDataCache {
    public ImDTalkNewConversationViewMapDataCache() {
    }
    public ImDTalkNewConversationViewMapDataCache(String p0, String p1) {
    }
}
