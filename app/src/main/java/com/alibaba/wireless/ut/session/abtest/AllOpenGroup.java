/*
 * Session A/B group reporting the all-open group ID; module, component and variation parsing come
 * from ISessionAB.
 */
package com.alibaba.wireless.ut.session.abtest;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AllOpenGroup extends ISessionAB {
    static {
        ReportUtil.addClassCallTime(-66234857);
    }

    @Override
    public String getGroupId() {
        return TestABConstant.All_OPEN_GROUP_ID;
    }
}
