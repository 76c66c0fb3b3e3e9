/*
 * Holds one process-wide flag that any caller can set and read; it starts false until
 * setUseOrignal changes it.
 */
package com.alibaba.mobileim.ui.uicommon;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SmallStaticDataShareUtil {
    private static boolean mUseOrignal = false;

    static {
        ReportUtil.addClassCallTime(508519743);
    }

    public static boolean isUseOrignal() {
        return mUseOrignal;
    }

    public static void setUseOrignal(boolean useOrignal) {
        mUseOrignal = useOrignal;
    }
}
