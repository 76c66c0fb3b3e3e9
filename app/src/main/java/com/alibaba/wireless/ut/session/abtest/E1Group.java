/*
 * Session A/B group reporting the E1 group ID; module, component and variation parsing come from
 * ISessionAB.
 */
package com.alibaba.wireless.ut.session.abtest;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class E1Group extends ISessionAB {
    static {
        ReportUtil.addClassCallTime(-1867694288);
    }

    @Override
    public String getGroupId() {
        return TestABConstant.E1_GROUP_ID;
    }
}
