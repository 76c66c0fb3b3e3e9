/*
 * Response type whose payload is java.lang.Boolean, named in full because the class's own type
 * parameter is also called Boolean.
 */
package com.taobao.android.membercenter.auth.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class MtopDMUpdateVerifyStatusResponseData<Boolean> extends RpcResponse<java.lang.Boolean>{

}
