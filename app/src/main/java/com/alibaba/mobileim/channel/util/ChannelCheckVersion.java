/*
 * Compares the running channel version with an expected string in debug builds only, throwing an
 * Error on mismatch; in release builds the call returns at once.
 */
package com.alibaba.mobileim.channel.util;

import com.alibaba.mobileim.channel.ChannelVersionWrapper;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChannelCheckVersion {
	static {
		ReportUtil.addClassCallTime(691014874);
	}

	public final static void doCheck(String version) {
		if(!SysUtil.isDebug())
			return;
		// Only an exact string match passes, so a version that differs in any character still
		// throws.
		if (!ChannelVersionWrapper.getVersion().equals(version))
			throw new Error(
					"错误提示: IMCore.jar 版本不匹配,当前版本为:" + ChannelVersionWrapper.getVersion()  + ", 请获取目标版本:" + version);
	}
}
