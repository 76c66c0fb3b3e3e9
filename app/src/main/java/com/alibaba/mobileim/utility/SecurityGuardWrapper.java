/*
 * Declares no members; loading the class only reports it to ReportUtil.
 */
package com.alibaba.mobileim.utility;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SecurityGuardWrapper {
    static {
        ReportUtil.addClassCallTime(-734720487);
    }
}
