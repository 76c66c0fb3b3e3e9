package com.alipay.mobile.mascanengine;

// Stand-in for the payment SDK class com.alipay.mobile.mascanengine.MaEngineService (not served): the members that the app calls.

public class MaEngineService {
}
