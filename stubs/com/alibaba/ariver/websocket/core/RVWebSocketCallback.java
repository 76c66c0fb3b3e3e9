// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.websocket.core.RVWebSocketCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.websocket.core;

public interface RVWebSocketCallback {
    default void onSocketOpen() {}
    default void onSocketClose() {}
    default void onSocketMessage(byte[] p0) {}
    default void onSocketMessage(String p0) {}
    default void onSocketError(int p0, String p1) {}
}
