package com.alipay.alideviceinfo.rpc.vo;

// Stand-in for the payment SDK class com.alipay.alideviceinfo.rpc.vo.DeviceInfoRes (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class DeviceInfoRes implements java.io.Serializable {
}
