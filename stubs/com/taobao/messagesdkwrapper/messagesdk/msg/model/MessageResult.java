// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public interface MessageResult<T> {
    boolean getData();
    boolean isHasMore();
    void setData(Object p0);
    void setHasMore(Object p0);
}
