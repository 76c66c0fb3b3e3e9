/*
 * Runs when calendar permission for a check is denied, logging under the "locate" tag and
 * answering the page's callback as an error with a null message.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.Log;

import app.velsaro.WVCallbackUtil;

public final class CheckEventPermissionFailedTask implements Runnable {
    public final WVCallBackContext callback;

    @Override
    public final void run() {
        Log.e("locate", "申请权限失败");
        WVCallbackUtil.errorWithMessage(callback, null);
    }

    public CheckEventPermissionFailedTask(WVCallBackContext callback) {
        this.callback = callback;
    }
}
