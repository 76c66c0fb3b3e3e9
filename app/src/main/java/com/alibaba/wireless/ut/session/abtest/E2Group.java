/*
 * Session A/B group reporting the E2 group ID; module, component and variation parsing come from
 * ISessionAB.
 */
package com.alibaba.wireless.ut.session.abtest;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class E2Group extends ISessionAB {
    static {
        ReportUtil.addClassCallTime(-1839065137);
    }

    @Override
    public String getGroupId() {
        return TestABConstant.E2_GROUP_ID;
    }

}
