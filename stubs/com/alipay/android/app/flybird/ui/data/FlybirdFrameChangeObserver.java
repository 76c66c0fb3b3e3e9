package com.alipay.android.app.flybird.ui.data;

// Stand-in for the payment SDK interface com.alipay.android.app.flybird.ui.data.FlybirdFrameChangeObserver (not served): the members that the app calls.

public interface FlybirdFrameChangeObserver {
}
