/*
 * Shared log tag strings and an HBDEV flag fixed at false.
 */
package com.alibaba.mobileim.utility;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LogUtil {
	public static final boolean HBDEV=false;
	public static final String HB="@HB";
	public static final String SHORT_VIDEO="@ShortVideo";
	public static final String IMAGE_TAG="imagecky";

	static {
		ReportUtil.addClassCallTime(-1740454149);
	}
}
