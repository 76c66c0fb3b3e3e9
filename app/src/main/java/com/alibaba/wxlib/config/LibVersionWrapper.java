/*
 * Static getters that each return one LibVersion constant unchanged, so callers reach build
 * metadata through methods rather than the fields.
 */
package com.alibaba.wxlib.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LibVersionWrapper {
    static {
        ReportUtil.addClassCallTime(-406550049);
    }

    /**
     * Returns the shared array rather than a copy, so writes to it show up for every later caller.
     */
    public static long[] getChecksum() {
        return LibVersion.CHECKSUM;
    }

    public static String getVersion() {
        return LibVersion.VERSION;
    }

    public static String getBuildTime() {
        return LibVersion.BUILD_TIME;
    }

    public static String getBranchInfo() {
        return LibVersion.GIT_BRANCH;
    }

    public static String getCommintInfo() {
        return LibVersion.GIT_COMMIT;
    }

    public static String getInetGitBranch() {
        return LibVersion.INET_GIT_BRANCH;
    }

    public static String getInetGitCommit() {
        return LibVersion.INET_GIT_COMMIT;
    }
}
