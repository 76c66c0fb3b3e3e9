package com.alipay.alideviceinfo.rpc.vo;

// Stand-in for the payment SDK class com.alipay.alideviceinfo.rpc.vo.DeviceInfoRes (not served): the members that the app calls.

public class DeviceInfoRes implements java.io.Serializable {
}
