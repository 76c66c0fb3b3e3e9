/*
 * In debug builds only, checks that the library's version string equals the expected one, and
 * otherwise stops with an Error.
 */
package com.alibaba.wxlib.util;

import com.alibaba.wxlib.config.LibVersionWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * com.alibaba.wxlib.IMCore包的版本
 *
 */
public final class WxLibCheckVersion {
    static {
        ReportUtil.addClassCallTime(-674139181);
    }

    public static final void doCheck(String version) {
        if (!SysUtil.isDebug()) {
            return;
        }
        if (!LibVersionWrapper.getVersion().equals(version)) {
            // An Error is not caught by catch (Exception) blocks, so a mismatch stops the caller
            // instead of being swallowed.
            throw new Error("错误提示: IMCore.jar 版本不匹配," + "当前版本为:" + LibVersionWrapper.getVersion() + ", 请获取目标版本:" + version);
        }
    }
}
