/*
 * RpcResponse parameterized with String[]; declares a public returnValue array and a static block
 * run at class load.
 */
package com.taobao.login4android.biz.getYouKuOpenSid.mtop;

import com.ali.user.mobile.rpc.RpcResponse;
import com.alibaba.wireless.belrevia.Dog;

public class GetYoukuOpenSidResponseData extends RpcResponse<String[]> {
    public String[] returnValue;

    static {
        Dog.watch(100, "com.ali.user.sdk:aliusersdkbiz");
    }
}
