package com.alipay.alideviceinfo.rpc.vo;

// Stand-in for the payment SDK class com.alipay.alideviceinfo.rpc.vo.DeviceLocationRes (not served): the members that the app calls.

public class DeviceLocationRes implements java.io.Serializable {
}
