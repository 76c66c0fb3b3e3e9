/*
 * Receives the bind request's network result and posts a BindResultTask to the activity's
 * main-thread handler; progress callbacks are ignored.
 */
package com.alibaba.wireless.workbench.myali;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class BindDataListener implements NetDataListener {

    public final AlipayBindActivity activity;

    public BindDataListener(AlipayBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String progress, int total, int current) {
    }

    @Override
    public void onDataArrive(NetResult result) {
        activity.safeHandler.post(new BindResultTask(this, result));
    }
}
