/*
 * Mutable holder for one tools session. install sets the start bundle and WebSocket URL at its
 * start, and the device id only after the handshake succeeds.
 */
package com.alibaba.ariver.tools;

import com.alibaba.ariver.app.api.activity.StartClientBundle;

public class RVToolsContext {

    // 设备ID
    private String deviceId;

    private String webSocketUrl;

    private StartClientBundle startClientBundle;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Delegates to the start bundle, so calling it before setStartClientBundle throws
     * NullPointerException.
     */
    public String getAppId() {
        return startClientBundle.appId;
    }

    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }

    public StartClientBundle getStartClientBundle() {
        return startClientBundle;
    }

    public void setStartClientBundle(StartClientBundle startClientBundle) {
        this.startClientBundle = startClientBundle;
    }
}
