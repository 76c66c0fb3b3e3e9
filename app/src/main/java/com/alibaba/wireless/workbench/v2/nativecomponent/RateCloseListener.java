/*
 * Network callback for the close-rating request. Both callbacks ignore their input, so the
 * request's outcome never reaches the view.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class RateCloseListener implements NetDataListener {

    @Override
    public void onDataArrive(NetResult netResult) {
        // ignore
    }

    @Override
    public void onProgress(String s, int i, int i2) {
        // ignore
    }
}
