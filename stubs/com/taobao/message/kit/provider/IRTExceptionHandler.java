// Stand-in for the message SDK interface com.taobao.message.kit.provider.IRTExceptionHandler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;

public interface IRTExceptionHandler {
    void onRTException(MsgRTExceptionInfo info);
}
