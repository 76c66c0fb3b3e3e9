package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.RpcResponse;

/**
 * Typed response for the master-device check, carrying a DeviceStatusModel payload.
 */
public class MtopDMCheckMasterDeviceResponseData extends RpcResponse<DeviceStatusModel> {
}
