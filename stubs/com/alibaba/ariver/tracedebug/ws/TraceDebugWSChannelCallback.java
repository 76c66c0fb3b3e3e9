// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tracedebug.ws;

public interface TraceDebugWSChannelCallback {
    default void onChannelConnected(String p0) {}
    default void onConnectClosed(String p0) {}
    default void onMessage(byte[] p0) {}
    default void onMessage(String p0) {}
    default void onConnectError(String p0, int p1, String p2) {}
}
