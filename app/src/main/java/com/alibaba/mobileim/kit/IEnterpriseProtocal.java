/*
 * Holds the two integer codes that tell a personal account from an enterprise account.
 */
package com.alibaba.mobileim.kit;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IEnterpriseProtocal {

	/**
	 * 个人账号
	 */
	public static final int NORMAL_ACCOUNT = 1;

	/**
	 * 企业账号
	 */
	public static final int ENTERPRISE_ACCOUNT = 2;

	static {
		ReportUtil.addClassCallTime(1162539567);
	}
}
