/*
 * Callback that passes a delivered Boolean to UCSetupTask.setPrintLogState and then always calls
 * onPrintLogChecked on the same task.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.pnf.dex2jar3;
import com.uc.webview.export.internal.utility.Log;

final class PrintLogCallback implements ValueCallback<Object> {
    private UCSetupTask task;

    PrintLogCallback(UCSetupTask uCSetupTask) {
        this.task = uCSetupTask;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        Log.d("UCSetupTask", "print_log onReceiveValue value: " + obj);
        // A non-null value must be a Boolean and is passed with true, while null passes false and
        // true instead.
        if (obj != null) {
            UCSetupTask.setPrintLogState(this.task, true, ((Boolean) obj).booleanValue());
        } else {
            UCSetupTask.setPrintLogState(this.task, false, true);
        }
        UCSetupTask.onPrintLogChecked(this.task);
    }
}
