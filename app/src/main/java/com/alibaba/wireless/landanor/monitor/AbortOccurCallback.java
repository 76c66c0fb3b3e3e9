/*
 * Records each abort notification as an ACLog error line carrying the message and the intercept
 * flag, and takes no other action.
 */
package com.alibaba.wireless.landanor.monitor;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.compat.IAbortOccurCallback;

public final class AbortOccurCallback implements IAbortOccurCallback {

    @Override
    public void onAbortOccur(String abortMessage, boolean isIntercept) {
        ACLog.e("onAbortOccur: " + abortMessage + ", isIntercept=" + isIntercept);
    }

}
