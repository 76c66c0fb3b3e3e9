/*
 * Receives the bind-status query result and posts a FindMemberResultTask to the activity's
 * main-thread handler, so the views are updated on the UI thread.
 */
package com.alibaba.wireless.workbench.myali;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class FindMemberDataListener implements NetDataListener {

    public final AlipayBindActivity activity;

    public FindMemberDataListener(AlipayBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String progress, int total, int current) {
    }

    @Override
    public void onDataArrive(NetResult result) {
        activity.safeHandler.post(new FindMemberResultTask(this, result));
    }
}
