/*
 * Static helper that asks the shared RVWebSocketManager instance to create a WebSocketSession for
 * the given app id and returns it directly.
 */
package com.alibaba.ariver.tools.connect;

import com.alibaba.ariver.websocket.core.RVWebSocketManager;
import com.alibaba.ariver.websocket.core.WebSocketSession;
import com.alibaba.wireless.belrevia.Dog;

public class WebSocketClientFactory {

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    public static WebSocketSession createWebSocketSession(String appId) {
        return RVWebSocketManager.getInstance().createSocketSession(appId);
    }
}
