/*
 * RPC response type whose payload is a PreCheckResult, and which adds nothing beyond that binding.
 */
package com.ali.user.mobile.login.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.alibaba.wireless.belrevia.Dog;

public class PreCheckResponseData extends RpcResponse<PreCheckResult> {
    static {
        Dog.watch(74, "com.ali.user.sdk:aliusersdkbiz");
    }
}
