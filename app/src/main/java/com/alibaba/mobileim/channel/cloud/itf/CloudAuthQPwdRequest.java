/*
 * Declares no members; all request behaviour is inherited from CloudBaseRequest.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CloudAuthQPwdRequest extends CloudBaseRequest {

	static {
		ReportUtil.addClassCallTime(234220040);
	}

}
