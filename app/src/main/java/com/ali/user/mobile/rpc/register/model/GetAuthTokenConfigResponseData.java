/*
 * RPC response type carrying a GetAuthTokenConfigModel payload; it adds no members.
 */
package com.ali.user.mobile.rpc.register.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GetAuthTokenConfigResponseData extends RpcResponse<GetAuthTokenConfigModel> {
	static {
		ReportUtil.addClassCallTime(2073532072);
	}
}
