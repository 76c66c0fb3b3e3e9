package com.alipay.android.app.pay;

import android.app.Activity;
import android.util.Log;

import com.alipay.android.msp.model.H5PayCallback;

import java.util.HashMap;

// Stand-in for the payment SDK class com.alipay.android.app.pay.H5PayInterceptor: takes over H5 cashier URLs
// and pays them natively. No payment service is present here: no URL is taken over (payInterceptorWithUrl answers
// false, the page stays a web page) and the callback is never told of a payment.
public class H5PayInterceptor {
    private final Activity activity;

    public H5PayInterceptor(Activity activity) {
        this.activity = activity;
    }

    public boolean payInterceptorWithUrl(String url, H5PayCallback callback, HashMap<String, String> headers) {
        Log.i("H5PayInterceptor", "no payment service, url not intercepted");
        return false;
    }
}
