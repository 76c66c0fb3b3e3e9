/*
 * Build identification strings, printed by the dump output of MiPushManager.
 */
package com.alibaba.mipush;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiPushVersion {
    public static final String VERSION = "20170715";
    public static final String GIT_BRANCH = "dev-wx-20170715";
    public static final String GIT_COMMIT = "03a866cd78ddbeb67ac833be17438d5cbac30c69";

    static {
        ReportUtil.addClassCallTime(259609610);
    }
}
