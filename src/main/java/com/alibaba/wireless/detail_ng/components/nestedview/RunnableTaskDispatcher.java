/*
 * Runnable that picks one of two static calls by action code: 0 runs
 * NestedViewManager.trackPrefetch, and any other value shows AliAlbumHandler.showCameraDeniedTip.
 */
package com.alibaba.wireless.detail_ng.components.nestedview;

import com.alibaba.wireless.zenlarex.jsapi.AliAlbumHandler;

public final class RunnableTaskDispatcher implements Runnable {
    public final int action;

    public RunnableTaskDispatcher(int i) {
        this.action = i;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                NestedViewManager.trackPrefetch();
                return;
            // Every non-zero code, negative ones included, falls here.
            default:
                AliAlbumHandler.showCameraDeniedTip();
                return;
        }
    }
}
