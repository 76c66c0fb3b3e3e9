// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.ArrayList;
import java.util.List;

public interface MessageResult<T> {
    List getData();
    boolean isHasMore();
    void setData(Object p0);
    void setData(ArrayList p0);
    void setData(List p0);
    void setHasMore(Object p0);
}
