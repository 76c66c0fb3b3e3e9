/*
 * Login result codes as plain int constants. Each carries the same value as the same-named
 * constant in YWLoginCode, and only LOGON_OK is zero.
 */
package com.alibaba.mobileim.login;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 登录错误码
 */
public class WMLoginCode {
	/**登陆成功*/
	public static final int LOGON_OK=0;
	/**用户名或密码错误*/
	public static final int LOGON_FAIL_INVALIDUSER=1;
	/**用户名或密码错误*/
	public static final int LOGON_FAIL_INVALIDPWD=2;
	/**系统错误*/
	public static final int LOGON_FAIL_SYSBLOCK=3;
	
	public static final int LOGON_FAIL_ALREADY_LOGININ = -4;
	/**被踢下线*/
	public static final int LOGON_FAIL_KICKOFF = -3;

	/**登录超时*/
	public static final int LOGON_FAIL_TIME_OUT = -2;

	public static final int LOGON_FAIL_DISABLE_APPKEY = -251;
	
	public static final int LOGON_FAIL_OLD_VERSION = 34;
	
	public static final int LOGON_FAIL_UNKNOWN=-255;

	static {
		ReportUtil.addClassCallTime(-1926307214);
	}
}
