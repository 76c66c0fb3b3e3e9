/*
 * Holds fixed build metadata: version, build time, source branch and commit identifiers, plus a
 * checksum list, exposed by LibVersionWrapper's getters.
 */
package com.alibaba.wxlib.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LibVersion {
    public static final String VERSION = "201712";
    public static final String BUILD_TIME = "2020/11/25-11:31:31";
    public static final String GIT_BRANCH = "dev-cbu-201712";
    public static final String GIT_COMMIT = "e15e58cb8b010ea12086841e39468dccc550f1a2";
    public static final String INET_GIT_BRANCH = "dev-cbu-201712";
    public static final String INET_GIT_COMMIT = "e15e58cb8b010ea12086841e39468dccc550f1a2";

    static {
        ReportUtil.addClassCallTime(425104404);
    }

    /**
     * One value only; the wrapper hands out this array object itself.
     */
    public static final long[] CHECKSUM = new long[]{
            670010663L,
    };
}
