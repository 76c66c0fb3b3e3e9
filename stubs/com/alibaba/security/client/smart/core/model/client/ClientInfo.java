// Stand-in for the security client SDK class com.alibaba.security.client.smart.core.model.client.ClientInfo (not served):
// the client info sent with requests, the app's and the device's part.
package com.alibaba.security.client.smart.core.model.client;

import java.io.Serializable;

public class ClientInfo implements Serializable {
    private AppInfo appInfo;
    private DeviceInfo deviceInfo;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
