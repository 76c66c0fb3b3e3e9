/*
 * RpcResponse whose payload type is SSOV2ApplySsoTokenV2; it adds nothing but a class-load static
 * block.
 */
package com.taobao.android.sso.v2.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.alibaba.wireless.belrevia.Dog;

public class SSOV2ApplySsoTokenV2ResponseData extends RpcResponse<SSOV2ApplySsoTokenV2> {
    static {
        Dog.watch(100, "com.ali.user.sdk:aliusersdkbiz");
    }
}
