package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.RpcResponse;

/**
 * Device status response carrying a DeviceStatusModel payload.
 */
public class MtopDMGetDeviceStatusResponseData extends RpcResponse<DeviceStatusModel> {
}
