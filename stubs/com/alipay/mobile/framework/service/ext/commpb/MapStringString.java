package com.alipay.mobile.framework.service.ext.commpb;

// Stand-in for the payment SDK class com.alipay.mobile.framework.service.ext.commpb.MapStringString (not served): the members that the app calls.

public class MapStringString {
}
