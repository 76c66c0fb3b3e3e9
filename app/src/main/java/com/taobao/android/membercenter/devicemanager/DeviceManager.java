/*
 * Static entry point for device management. Each method forwards to the DeviceManagerComponent
 * singleton without adding logic, except enableMasterDevice, which picks between setting and
 * closing the master device. init stores the caller's IDeviceVerification on that shared
 * component, so every later call through this class works against the same state.
 */
package com.taobao.android.membercenter.devicemanager;

import android.app.Activity;
import android.content.Context;

import com.taobao.android.membercenter.IDeviceVerification;

public class DeviceManager {
    /**
     * 获取设备状态
     * @param deviceStatusCallback
     */
    public static void getDeviceStatus(DeviceStatusCallback deviceStatusCallback) {
        DeviceManagerComponent.getInstance().getDeviceStatus(deviceStatusCallback);
    }
    
    /**
     * 检查是否是主设备
     * @param deviceStatusCallback
     */
    public static void checkMasterDeviceStatus(DeviceStatusCallback deviceStatusCallback) {
        DeviceManagerComponent.getInstance().checkMasterDeviceStatus(deviceStatusCallback);
    }
    
    /**
     * 设置和关闭主设备
     * @param context
     * @param setMasterDevice
     * @param needVerify
     * @param deviceManagerCallback
     */
    public static void enableMasterDevice(Context context, boolean setMasterDevice, boolean needVerify, DeviceManagerCallback deviceManagerCallback) {
        // true calls setMasterDevice with the context; false calls closeMasterDevice, which takes
        // no context, so the context is ignored in that case.
        if (setMasterDevice) {
            DeviceManagerComponent.getInstance().setMasterDevice(context, needVerify, deviceManagerCallback);
        } else {
            DeviceManagerComponent.getInstance().closeMasterDevice(needVerify, deviceManagerCallback);
        }
    }
    
    /**
     * 将设备加入信任列表
     * @param context
     * @param deviceManagerCallback
     */
    public static void addTrustDevice(Context context, DeviceManagerCallback deviceManagerCallback) {
        DeviceManagerComponent.getInstance().addTrustDevice(context, deviceManagerCallback);
    }
    
    public static void openDeviceManagerPage(Activity activity) {
        DeviceManagerComponent.getInstance().openDeviceManagerPage(activity);
    }
    
    /**
     * Stores the verification implementation on the singleton, where every later forwarded call
     * can reach it.
     */
    public static void init(IDeviceVerification deviceVerification) {
        DeviceManagerComponent.getInstance().setDeviceVerification(deviceVerification);
    }
}
