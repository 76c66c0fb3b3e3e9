// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.websocket.core.RVWebSocketManager: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.websocket.core;

public class RVWebSocketManager {
    public static com.alibaba.ariver.websocket.core.WebSocketSession getInstance() { return null; }
}
