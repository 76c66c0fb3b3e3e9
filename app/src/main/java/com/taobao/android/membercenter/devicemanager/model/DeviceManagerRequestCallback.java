/*
 * Callback for device-manager requests: success receives the response, and failure also receives
 * an integer status.
 */
package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.RpcResponse;

public interface DeviceManagerRequestCallback {

    public void onSuccess(RpcResponse response);

    public void onFail(RpcResponse response, int status);
}
