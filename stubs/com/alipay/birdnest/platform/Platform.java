package com.alipay.birdnest.platform;

// Stand-in for the payment SDK class com.alipay.birdnest.platform.Platform (not served): the members that the app calls.

public class Platform {
    public static void ensureInit() { }
}
