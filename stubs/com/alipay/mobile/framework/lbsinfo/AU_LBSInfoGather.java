package com.alipay.mobile.framework.lbsinfo;

// Stand-in for the payment SDK class com.alipay.mobile.framework.lbsinfo.AU_LBSInfoGather (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AU_LBSInfoGather {
    public static synchronized com.alipay.mobile.framework.lbsinfo.AU_LBSInfoGather getInstance() { if (sInstance == null) { sInstance = new AU_LBSInfoGather(); } return sInstance; }
    private static com.alipay.mobile.framework.lbsinfo.AU_LBSInfoGather sInstance;
    public com.alipay.mobilelbs.common.service.facade.vo.Location getLastKnownLBSInfo() { return null; }
}
