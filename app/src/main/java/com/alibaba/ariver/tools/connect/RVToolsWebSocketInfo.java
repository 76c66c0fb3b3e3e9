/*
 * Holds a WebSocket URL set once in the constructor and passed from a fetcher to its caller; an
 * empty string means no link group.
 */
package com.alibaba.ariver.tools.connect;

import com.alibaba.wireless.belrevia.Dog;

public class RVToolsWebSocketInfo {
    private final String mWebSocketUrl;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    public RVToolsWebSocketInfo(String webSocketUrl) {
        this.mWebSocketUrl = webSocketUrl;
    }

    public String getWebSocketUrl() {
        return mWebSocketUrl;
    }
}
