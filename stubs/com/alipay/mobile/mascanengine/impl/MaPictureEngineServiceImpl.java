package com.alipay.mobile.mascanengine.impl;

// Stand-in for the payment SDK class com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl (not served): the members that the app calls.

public class MaPictureEngineServiceImpl extends com.alipay.mobile.mascanengine.MaPictureEngineService {
}
