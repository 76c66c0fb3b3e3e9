/*
 * Response type for the token-update call, carrying a LoginConfirmModel payload.
 */
package com.taobao.android.membercenter.auth.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class MtopAkeyTokenUpdateResponseData extends RpcResponse<LoginConfirmModel>{

}
