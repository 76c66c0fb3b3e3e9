/*
 * Receives the unbind request's network result and posts an UnbindResultTask to the handler of the
 * activity reached through the UnbindPayListener.
 */
package com.alibaba.wireless.workbench.myali;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class UnbindDataListener implements NetDataListener {

    public final UnbindPayListener payListener;

    public UnbindDataListener(UnbindPayListener payListener) {
        this.payListener = payListener;
    }

    @Override
    public void onProgress(String progress, int total, int current) {
    }

    @Override
    public void onDataArrive(NetResult result) {
        payListener.activity.safeHandler.post(new UnbindResultTask(this, result));
    }
}
