// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.List;

public class SearchMessageResult {
    private List mData;
    public List getData() { return mData; }
}
