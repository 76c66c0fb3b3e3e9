/*
 * Callback for an authorization outcome, passing the context, result status, memo and raw result
 * string.
 */
package com.alibaba.wireless.pay;

import android.content.Context;

public interface AuthListener {
    void onAuthSuccess(Context context, String resultStatus, String memo, String result);
    void onAuthFailed(Context context, String resultStatus, String memo, String result);
}
