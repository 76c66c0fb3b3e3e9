package com.alipay.mobilelbs.common.service.facade.vo;

// Stand-in for the payment SDK class com.alipay.mobilelbs.common.service.facade.vo.Location (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class Location {
    public java.lang.Object latitude;
    public java.lang.Object longitude;
    public java.lang.Object accuracy;
    public com.alipay.mobilelbs.common.service.facade.vo.Location getLastKnownLBSInfo() { return null; }
}
