package com.alipay.alideviceinfo.rpc.vo;

// Stand-in for the payment SDK class com.alipay.alideviceinfo.rpc.vo.DeviceLocationVO (not served): the members that the app calls.

public class DeviceLocationVO implements java.io.Serializable {
}
