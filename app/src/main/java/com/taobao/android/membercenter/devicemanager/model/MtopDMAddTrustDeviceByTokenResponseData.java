package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.RpcResponse;

/**
 * Typed response whose payload is the add-trust-device return data.
 */
public class MtopDMAddTrustDeviceByTokenResponseData extends RpcResponse<AddTrustDeviceReturnData> {
}
