package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.RpcResponse;

/**
 * Delete-device response with a Boolean payload; the adapter treats code 3000 as success.
 */
public class MtopDMDeleteDeviceResponseData extends RpcResponse<Boolean>{
}
