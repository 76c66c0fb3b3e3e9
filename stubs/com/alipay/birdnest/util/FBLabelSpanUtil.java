package com.alipay.birdnest.util;

// Stand-in for the payment SDK class com.alipay.birdnest.util.FBLabelSpanUtil (not served): the members that the app calls.

public class FBLabelSpanUtil {
}
