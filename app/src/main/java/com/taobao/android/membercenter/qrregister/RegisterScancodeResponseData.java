/*
 * Typed RPC reply whose returnValue holds the registration token result.
 */
package com.taobao.android.membercenter.qrregister;

import com.ali.user.mobile.rpc.RpcResponse;

public class RegisterScancodeResponseData extends RpcResponse<RegisterTokenResult> {

}
