/*
 * Data holder for an auth-token config reply: vendor configs and an SDK session id.
 */
package com.ali.user.mobile.rpc.register.model;

import com.ali.user.mobile.model.AliVendorConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class GetAuthTokenConfigModel {
	public List<AliVendorConfig> vendors;
	public String sdkSessionId;

	static {
		ReportUtil.addClassCallTime(-1602426196);
	}
}
