/*
 * Handles abort notices by building one line from the message and the intercept flag and handing
 * it to ACLog.b; nothing else happens.
 */
package app.landanor.callback;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.compat.IAbortOccurCallback;

public final class AbortCallback implements IAbortOccurCallback {
    @Override
    public final void onAbortOccur(String msg, boolean isIntercept) {
        ACLog.b("onAbortOccur: " + msg + ", isIntercept=" + isIntercept);
    }
}
