// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.websocket.core.WebSocketSession: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.websocket.core;

public class WebSocketSession {
    public void startSocketConnect(String p0, String p1, Object p2, Object p3) {}
    public void sendMessage(String p0, String p1) {}
    public void closeSocketConnect(String p0) {}
    public void startSocketConnect(String p0, String p1, Object p2, com.alibaba.ariver.websocket.core.RVWebSocketCallback p3) {}
    public void sendMessage(String p0, byte[] p1) {}
    public boolean isOpen(String p0) { return false; }
    public com.alibaba.ariver.websocket.core.WebSocketSession createSocketSession(String p0) { return null; }
}
