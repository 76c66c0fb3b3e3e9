/*
 * Session A/B group reporting the E3 group ID; module, component and variation parsing come from
 * ISessionAB.
 */
package com.alibaba.wireless.ut.session.abtest;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class E3Group extends ISessionAB {
    static {
        ReportUtil.addClassCallTime(-1810435986);
    }

    @Override
    public String getGroupId() {
        return TestABConstant.E3_GROUP_ID;
    }
}
