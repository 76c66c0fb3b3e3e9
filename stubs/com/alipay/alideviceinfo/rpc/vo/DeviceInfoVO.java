package com.alipay.alideviceinfo.rpc.vo;

// Stand-in for the payment SDK class com.alipay.alideviceinfo.rpc.vo.DeviceInfoVO (not served): the members that the app calls.

public class DeviceInfoVO implements java.io.Serializable {
}
