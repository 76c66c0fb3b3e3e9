package com.alipay.mobile.framework.service.ext.commpb;

// Stand-in for the payment SDK class com.alipay.mobile.framework.service.ext.commpb.MapStringString (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MapStringString {
}
