package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.RpcResponse;

/**
 * Typed response for closing the master device, with a Boolean payload.
 */
public class MtopDMCloseMasterDeviceResponseData extends RpcResponse<Boolean> {
}
