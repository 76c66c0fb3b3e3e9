/*
 * Holds the channel's version label and the source-control branch and commit it was built from, as
 * compile-time string constants.
 */
package com.alibaba.mobileim.channel;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChannelVersion {
    //升级版本号时同步修改VERSION，GIT_BRANCH，GIT_COMMIT三个字段。
    public static final String VERSION = "201712";
    public static final String GIT_BRANCH = "dev-cbu-201712";
    public static final String GIT_COMMIT = "e15e58cb8b010ea12086841e39468dccc550f1a2";

    static {
        ReportUtil.addClassCallTime(1230483113);
    }
}
