/*
 * Holds build identification constants: a numeric version code, source commit and branch strings,
 * and two version labels. PushConstant inherits them, and PushVersionWrapper returns them through
 * methods.
 */
package com.alibaba.tcms;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PushVersion {
    public static final int TCMS_VERSION = 1606275091;// tcms版本
    public static final String GIT_COMMIT = "e15e58cb8b010ea12086841e39468dccc550f1a2";
    public static final String GIT_BRANCH = "dev-cbu-201712";
    public static final String VERSION = "201712";
    public static final String XPUSH_VERSION = "20201125";//android-xpush版本

    static {
        ReportUtil.addClassCallTime(-1080481627);
    }
}
