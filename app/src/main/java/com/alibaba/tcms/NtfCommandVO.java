/*
 * Plain holder for one parsed notification command: a version, the target appkey, an action name
 * and up to three string parameters.
 */
package com.alibaba.tcms;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NtfCommandVO {
    public int v; // 版本号
    public String appkey; // 应用appkey
    public String f; // 动作
    public String p1; // 动作参数1
    public String p2; // 动作参数2
    public String p3; // 动作参数3

    static {
        ReportUtil.addClassCallTime(2085656669);
    }
}
