/*
 * In debug builds only, compares SDKVersionWrapper's version with the expected string and throws
 * an Error on any mismatch; release builds return at once.
 */
package com.alibaba.mobileim.utility;

import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * CoreCheckVersion 检测当前sdk版本是否为目标版本
 */
public final class CoreCheckVersion {

	static {
		ReportUtil.addClassCallTime(267393530);
	}

	/**
	 * 
	 * 检测当前SDK是否为指定的版本，仅在debug模式下检查
	 */
	public static final void doCheck(String Sdk_version) {
		if (!SysUtil.isDebug()) {
			return;
		}
		// 增加检查IMCore版本的逻辑
		if (!SDKVersionWrapper.getVersion().equals(Sdk_version)) {
			throw new Error("错误提示: IMCore.jar 版本不匹配," + "当前版本为:"
					+ "201712" + ", 请获取目标版本:" + Sdk_version);
		}

	}

}
