/*
 * Receives the reply to the close-rate request; both callbacks are empty, so every result and
 * progress report is ignored.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class RateFloatingListener implements NetDataListener {
    @Override
    public final void onDataArrive(NetResult netResult) {
    }

    @Override
    public final void onProgress(String s, int i, int i2) {

    }
}
