package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.RpcResponse;

/**
 * Set-master-device response with a Boolean payload.
 */
public class MtopDMSetMasterDeviceResponseData extends  RpcResponse<Boolean> {
}
