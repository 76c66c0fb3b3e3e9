/*
 * Inherits all behaviour from IMBaseProfileUtil, adding only a static report call at class load.
 */
package com.alibaba.mobileim.kit.common;

import com.alibaba.mobileim.utility.IMBaseProfileUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMProfileUtil extends IMBaseProfileUtil {

    static {
        ReportUtil.addClassCallTime(-1973593692);
    }
}
