package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

// Stand-in for the payment SDK class com.alipay.android.app.pay.AuthTask: authorises a payment account with
// server-signed auth info. No payment service is present here: every auth call ends in onAuthFailed (status 6001,
// not authorised) on the main thread.
public class AuthTask {
    private static final String TAG = "AuthTask";

    private final Activity activity;
    private final OnAuthListener listener;

    public AuthTask(Activity activity, OnAuthListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void auth(String authInfo) {
        Log.i(TAG, "auth: no payment service, account not authorised");
        final String status = String.valueOf(Result.STATUS_CANCELED);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAuthFailed(activity, status, Result.memoOf(status), "");
                }
            }
        });
    }

    public static interface OnAuthListener {
        void onAuthSuccess(Context context, String resultStatus, String memo, String result);
        void onAuthFailed(Context context, String resultStatus, String memo, String result);
    }
}
