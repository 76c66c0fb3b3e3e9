// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.model;

import java.util.List;

public interface ICallbackResultCode<T> {
    void run(Object p0, List p1);
}
