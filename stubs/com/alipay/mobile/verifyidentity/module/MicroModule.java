package com.alipay.mobile.verifyidentity.module;

// Stand-in for the payment SDK class com.alipay.mobile.verifyidentity.module.MicroModule (not served): the members that the app calls.

public class MicroModule {
}
