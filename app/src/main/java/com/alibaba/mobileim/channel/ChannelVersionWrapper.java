/*
 * Exposes the ChannelVersion constants through static getters, so callers read them at run time
 * instead of having the constants inlined into their own compiled code.
 */
package com.alibaba.mobileim.channel;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChannelVersionWrapper {
    static {
        ReportUtil.addClassCallTime(960581034);
    }

    public static String getVersion() {
        return ChannelVersion.VERSION;
    }

    public static String getBranchInfo() {
        return ChannelVersion.GIT_BRANCH;
    }

    public static String getCommintInfo() {
        return ChannelVersion.GIT_COMMIT;
    }
}
