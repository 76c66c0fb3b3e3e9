/*
 * Callback that takes an update URL from a delivered value and stores it in the owning task's
 * mOptions under "ucmUpdUrl".
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.pnf.dex2jar3;
import com.uc.webview.export.internal.utility.Log;
import com.uc.webview.export.internal.utility.StringUtil2;

import java.util.ArrayList;

final class NewUrlCallback implements ValueCallback<Object> {
    private UCSetupTask task;

    NewUrlCallback(UCSetupTask uCSetupTask) {
        this.task = uCSetupTask;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        Log.d("UCSetupTask", "new_url onReceiveValue value: " + obj);
        if (obj != null) {
            String str;
            if (obj instanceof String) {
                str = (String) obj;
            } else {
                // Any non-String value is treated as an ArrayList whose first element is the URL,
                // so an empty list or another type throws here.
                str = (String) ((ArrayList) obj).get(0);
            }
            // A null or empty string leaves any earlier "ucmUpdUrl" unchanged, while a non-empty
            // one replaces it.
            if (!StringUtil2.isEmpty(str)) {
                Log.d("UCSetupTask", "new_url mOptions.put new url: " + str);
                this.task.mOptions.put("ucmUpdUrl", str);
            }
        }
    }
}
