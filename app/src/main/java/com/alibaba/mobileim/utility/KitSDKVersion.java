/*
 * Version, branch and commit constants of the kit, read through KitSDKVersionWrapper. VERSION is
 * what KitCheckVersion.doCheck compares against.
 */
package com.alibaba.mobileim.utility;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * kit SDK版本信息
 */
public class KitSDKVersion {
	/**
	 * sdk version
	 */
	 public static final String VERSION     = "201712";
	 public static final String GIT_BRANCH   = "dev-cbu-201712";
	 public static final String GIT_COMMIT   = "63976ef89ee0691eb50c537d6e05cae2092263f8";

	 static {
		 ReportUtil.addClassCallTime(-2038150007);
	 }
}
