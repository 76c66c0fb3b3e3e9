/*
 * Payment callback that passes the context, result status, memo and raw result string.
 */
package com.alibaba.wireless.pay;

import android.content.Context;

/**
 * 支付回调
 */
public interface PayListener {
    void onPaySuccess(Context context, String resultStatus, String memo, String result);
    void onPayFailed(Context context, String resultStatus, String memo, String result);
}
