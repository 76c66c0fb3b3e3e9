package com.alipay.aliusergw.biz.shared.processer;

// Stand-in for the payment SDK class com.alipay.aliusergw.biz.shared.processer.GwCommonRes (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class GwCommonRes implements java.io.Serializable {
    /** The gateway's result code (e.g. 200 when it went through). */
    public int resultStatus;
    /** The gateway's message to show with the result. */
    public String memo;
}
