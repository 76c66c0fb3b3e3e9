/*
 * Turns a like request's network result into one callback call. Only a non-null result that
 * succeeds at both the transport and API levels calls onSuccess; every other case calls onFail.
 */
package com.alibaba.wireless.video.shortvideo.repository;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class LikeResultListener implements NetDataListener {
    public final FeedRepository.Callback callback;

    public LikeResultListener(FeedRepository.Callback callback2) {
        this.callback = callback2;
    }

    @Override
    public final void onDataArrive(NetResult netResult) {
        FeedRepository.Callback callback2 = this.callback;
        if (netResult == null) {
            callback2.onFail();
        } else if (!netResult.isSuccess()) {
            callback2.onFail();
        } else if (netResult.isApiSuccess()) {
            callback2.onSuccess();
        } else {
            callback2.onFail();
        }
    }

    @Override
    public final void onProgress(String stage, int current, int total) {
    }
}
