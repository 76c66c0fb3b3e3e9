// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class SearchMessageInfo {
    public SearchMessageInfo() {
    }
    public SearchMessageInfo(String p0, String p1) {
    }
}
