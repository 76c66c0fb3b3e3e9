/*
 * Mutable holder for a device id and a WebSocket URL string; the plain accessors do no validation,
 * so each value stays null until its setter is called.
 */
package com.alibaba.ariver.tools.core;

import com.alibaba.wireless.belrevia.Dog;

public class RVToolsNetWorkConfig {

    private String mDeviceId;
    private String webSocketUrl;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    public String getDeviceId() {
        return  this.mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public String getWebSocketUrl() {
        return this.webSocketUrl;
    }

    public void setWebSocketUrl(String wsAddress) {
        this.webSocketUrl = wsAddress;
    }
}
