package com.alipay.android.msp.pay.results;

import android.os.Bundle;

// Stand-in for the payment SDK class com.alipay.android.msp.pay.results.H5PayResult: packs the outcome of an
// H5 cashier page for the caller's result receiver.
public class H5PayResult {
    public static Bundle toBundle(boolean success, String result) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", success);
        bundle.putString("result", result == null ? "" : result);
        return bundle;
    }
}
