/*
 * Builds a ClientInfo snapshot of the running app and device in one static call. Each call creates
 * a fresh AppInfo and DeviceInfo. Device brand, model and OS release come from Build accessors,
 * app name and version from SystemUtils, and the app key from SecurityGuardManager. The business
 * source and both version strings are fixed literals.
 */
package com.alibaba.security.client.smart.core.model.client;

import android.content.Context;

import com.alibaba.security.client.smart.core.sg.SecurityGuardManager;
import com.alibaba.security.common.util.SystemUtils;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

public class ClientInfoGenerate {
    public ClientInfoGenerate() {
    }

    public static ClientInfo clientInfo(Context context) {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setAppInfo(createAppInfo(context));
        clientInfo.setDeviceInfo(createDeviceInfo(context));
        return clientInfo;
    }

    private static DeviceInfo createDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setBrand(Build.getBRAND());
        deviceInfo.setModel(Build.getMODEL());
        deviceInfo.setOsName("Android");
        deviceInfo.setOsVersion(Build.VERSION.getRELEASE());
        return deviceInfo;
    }

    private static AppInfo createAppInfo(Context context) {
        AppInfo appInfo = new AppInfo();
        appInfo.setBizSource("live_rc");
        appInfo.setAppName(SystemUtils.getApplicationName(context));
        appInfo.setAppVersion(SystemUtils.getAppVersion(context));
        // These are fixed literals. The SDK version matches the one TrackLog stamps on every log.
        appInfo.setSdkVersion("2.12.0");
        appInfo.setWkVersion("2.12.0");
        appInfo.setAppKey(SecurityGuardManager.getInstance().getAppKeyFromSecurityGuard(context));
        return appInfo;
    }
}
