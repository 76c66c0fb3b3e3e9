// Stand-in for the message SDK interface com.taobao.message.message_open_api.bridge.weex.bridge.JSCallback (outside
// code, not in the tree): hands a bridge module's result back to its caller, once or keeping the callback alive.
package com.taobao.message.message_open_api.bridge.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
