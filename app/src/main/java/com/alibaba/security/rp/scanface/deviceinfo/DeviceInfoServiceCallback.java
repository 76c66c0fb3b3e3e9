/*
 * Connection callback for the liveness service, used by DeviceInfoReporter. When the service
 * connects it reads the service version into DeviceInfo, reports the device information and then
 * disconnects.
 */
package com.alibaba.security.rp.scanface.deviceinfo;

import android.util.Log;

import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.utils.DeviceInfo;
import com.alibaba.security.rp.utils.ILivenessServiceConnCallback;
import com.alibaba.security.rp.utils.LivenessServiceConnector;

final class DeviceInfoServiceCallback implements ILivenessServiceConnCallback {
    final LivenessServiceConnector service;
    final String bizId;
    final RpCallback callback;

    DeviceInfoServiceCallback(LivenessServiceConnector connector, String bizId, RpCallback rpCallback) {
        this.service = connector;
        this.bizId = bizId;
        this.callback = rpCallback;
    }

    @Override
    public void onConnection() {
        // A failure in getVersion is only logged, so the report below still runs with whatever
        // DeviceInfo fields were already set.
        try {
            //获取liveness版本
            DeviceInfo.getInstance().livenessSdkVersion = service.getAuthAidlService().getVersion();
            DeviceInfo.getInstance().livenessSdkName = "Alibaba";
            DeviceInfo.getInstance().faceSdkName = "Alibaba";
            DeviceInfo.getInstance().faceSdkName = service.getAuthAidlService().getVersion();
        } catch (Exception e) {
            Log.e("GetDeviceInfoService", "liveness aidl Service getVersion exception!");
            Log.e("GetDeviceInfoService", e.toString());
        }
        //获取到liveness版本后再上报
        DeviceInfoReporter.reportDeviceInfo(bizId, callback);
        service.disConnectService();
    }

    @Override
    public void onDisConnection() {}
}
