package com.alipay.mobile.framework.lbsinfo;

// Stand-in for the payment SDK class com.alipay.mobile.framework.lbsinfo.AU_LBSInfoGather (not served): the members that the app calls.

public class AU_LBSInfoGather {
    public static com.alipay.mobilelbs.common.service.facade.vo.Location getInstance() { return null; }
}
