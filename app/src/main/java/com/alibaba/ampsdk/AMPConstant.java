/*
 * String keys for main and child tribe codes and their disband flags; each constant's value equals
 * its own name.
 */
package com.alibaba.ampsdk;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AMPConstant {
	public static final String AMP_MAIN_TRIBE_CCODE = "AMP_MAIN_TRIBE_CCODE";
	public static final String AMP_CHILD_TRIBE_CCODE = "AMP_CHILD_TRIBE_CCODE";
	public static final String AMP_MAIN_TRIBE_DISBAND = "AMP_MAIN_TRIBE_DISBAND";
	public static final String AMP_CHILD_TRIBE_DISBAND = "AMP_CHILD_TRIBE_DISBAND";

	static {
		ReportUtil.addClassCallTime(2114387888);
	}
}
