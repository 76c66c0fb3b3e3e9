/*
 * RpcResponse typed to carry LoginReturnData; it adds only a static block that runs at class load.
 */
package com.taobao.android.sso.v2.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.alibaba.wireless.belrevia.Dog;

public class SSOV2SsoLoginResponseData extends RpcResponse<LoginReturnData> {
    static {
        Dog.watch(100, "com.ali.user.sdk:aliusersdkbiz");
    }
}
