package com.alipay.android.app.base.pay;

// Stand-in for the payment SDK interface com.alipay.android.app.base.pay.IActivityAdapter (not served): the members that the app calls.

public interface IActivityAdapter {
}
