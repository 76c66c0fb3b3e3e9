// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.websocket.core.RVWebSocketCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.websocket.core;

public interface RVWebSocketCallback {
    default Object onSocketOpen() { return null; }
    default Object onSocketClose() { return null; }
    default Object onSocketMessage(byte[] p0) { return null; }
    default Object onSocketMessage(String p0) { return null; }
    default Object onSocketError(int p0, String p1) { return null; }
}
