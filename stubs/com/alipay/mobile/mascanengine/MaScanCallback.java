package com.alipay.mobile.mascanengine;

// Stand-in for the payment SDK interface com.alipay.mobile.mascanengine.MaScanCallback (not served): the members that the app calls.

public interface MaScanCallback {
}
