package com.alipay.mobile.mascanengine;

// Stand-in for the payment SDK class com.alipay.mobile.mascanengine.MaPictureEngineService (not served): the members that the app calls.

public class MaPictureEngineService {
    public com.alipay.mobile.mascanengine.MaScanResult process(android.graphics.Bitmap p0) { return null; }
}
