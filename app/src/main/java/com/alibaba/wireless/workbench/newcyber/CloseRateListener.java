/*
 * Network callback for the request that reports a closed rate prompt; both methods ignore their
 * arguments, so the reply changes nothing in the app.
 */
package com.alibaba.wireless.workbench.newcyber;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class CloseRateListener implements NetDataListener {
    @Override
    public final void onDataArrive(NetResult result) {
    }

    @Override
    public final void onProgress(String progress, int totalSize, int sendSize) {
    }
}
