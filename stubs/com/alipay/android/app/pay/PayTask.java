package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

// Stand-in for the payment SDK class com.alipay.android.app.pay.PayTask: the cashier that pays a signed order.
// No payment service is present here, so every order ends unpaid: the listener's onPayFailed is called on the
// main thread with the "user cancelled" status (6001); nothing is charged and onPaySuccess is never called.
public class PayTask {
    private static final String TAG = "PayTask";

    /** The status a pay call ends with; only a test in this package may set another (package-private). */
    static String resultStatusForTest = null;

    private final Activity activity;
    private final OnPayListener listener;

    public PayTask(Activity activity, OnPayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Takes the signed order and ends it unpaid (no cashier here). */
    public void pay(String orderInfo, String extendParams, String bizContext) {
        Log.i(TAG, "pay: no payment service, order left unpaid");
        final String status = resultStatusForTest != null ? resultStatusForTest : String.valueOf(Result.STATUS_CANCELED);
        final String memo = Result.memoOf(status);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (String.valueOf(Result.STATUS_SUCCEEDED).equals(status)) {
                    listener.onPaySuccess(activity, status, memo, "");
                } else {
                    listener.onPayFailed(activity, status, memo, "");
                }
            }
        });
    }

    public static interface OnPayListener {
        void onPayFailed(Context context, String resultStatus, String memo, String result);
        void onPaySuccess(Context context, String resultStatus, String memo, String result);
    }
}
