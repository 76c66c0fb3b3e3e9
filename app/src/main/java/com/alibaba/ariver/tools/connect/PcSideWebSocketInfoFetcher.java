/*
 * Asks ConnectHelper for the WebSocket server URL and wraps the returned string, unchanged, in an
 * RVToolsWebSocketInfo.
 */
package com.alibaba.ariver.tools.connect;

import com.alibaba.wireless.belrevia.Dog;

public class PcSideWebSocketInfoFetcher implements WebSocketInfoFetcher {

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    @Override
    public RVToolsWebSocketInfo fetchWebSocketInfo() {
        String webSocketUrl = ConnectHelper.requestWebSocketServerUrlSync();
        return new RVToolsWebSocketInfo(webSocketUrl);
    }
}
