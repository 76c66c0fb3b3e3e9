package com.taobao.android.membercenter.devicemanager;

/**
 * Callback that receives a device status as a single integer code.
 */
public interface DeviceStatusCallback {

    public void getStatus(int status);
}
