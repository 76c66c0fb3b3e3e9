/*
 * Holds the SDK version as a code and a name; callers inline these constants, so rebuild them
 * after a change.
 */
package com.alibaba.mobileim.channel;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Version info for WangX sdk
 */
public class VersionInfo {
    public static final long VEERSION_CODE = 4530;
    public static final String VERSION_NAME = "4.5.3";

    static {
        ReportUtil.addClassCallTime(719534546);
    }

}
