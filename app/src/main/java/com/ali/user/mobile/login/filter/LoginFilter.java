/*
 * A single yes-or-no check applied to a login RPC response.
 */
package com.ali.user.mobile.login.filter;

import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

public interface LoginFilter {
    boolean filter(RpcResponse<LoginReturnData> response);
}
