// Stand-in for the message SDK interface com.taobao.message.bridge.weex.bridge.JSCallback (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.bridge.weex.bridge;

public interface JSCallback {
    void invoke(Object p0);
    void invokeAndKeepAlive(Object p0);
}
