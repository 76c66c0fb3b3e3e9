/*
 * Server result saying whether the current device is trusted and whether it is the master device.
 */
package com.taobao.android.membercenter.devicemanager.model;

public class DeviceStatusModel {
    /**
     * 当前设备是否为可信设备，true–是，false–否
     */
    public boolean trustDevice;

    /**
     * 当前设备是否为“主设备”，true–是，false–否
     */
    public boolean masterDevice;
}
