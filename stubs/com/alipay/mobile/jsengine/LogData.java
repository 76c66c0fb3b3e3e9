package com.alipay.mobile.jsengine;

// Stand-in for the payment SDK class com.alipay.mobile.jsengine.LogData (not served): the members that the app calls.

public class LogData {
}
