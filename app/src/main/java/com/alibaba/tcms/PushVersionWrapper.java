/*
 * Returns the PushVersion constants through static methods. Each value is inlined when this class
 * is compiled. Calling a getter therefore initializes this class and runs its static block, but
 * not the static block of PushVersion.
 */
package com.alibaba.tcms;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PushVersionWrapper {

    static {
        ReportUtil.addClassCallTime(398319662);
    }

    public static int getTcmsVersion(){
        return PushVersion.TCMS_VERSION;
    }

    public static String getCommintInfo(){
        return PushVersion.GIT_COMMIT;
    }

    public static String getBranchInfo(){
        return PushVersion.GIT_BRANCH;
    }

    public static String getVersion(){
        return PushVersion.VERSION;
    }

    public static String getXpushVersion(){
        return PushVersion.XPUSH_VERSION;
    }
}
