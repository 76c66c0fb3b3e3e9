/*
 * Shared identifiers for the session A/B experiment: the module and component names returned by
 * ISessionAB, and the group IDs that each concrete group reports.
 */
package com.alibaba.wireless.ut.session.abtest;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TestABConstant {
    public static final String MODULE_NAME = "1206";
    public static final String COMPONENT_NAME = "AB_";

    public static final String E1_GROUP_ID = "140540"; //E1组
    public static final String E2_GROUP_ID = "140539"; //E2组
    public static final String E3_GROUP_ID = "140538"; //E3组
    public static final String All_OPEN_GROUP_ID = "144582"; //默认全部开启

    static {
        ReportUtil.addClassCallTime(-762415974);
    }
}
