/*
 * Passes a recommendation response's data to a ShortVideoRepository callback. Only
 * VideoRecommendResponse bodies are forwarded. Error and system-error replies do nothing, so
 * onFailed is never called from here.
 */
package com.alibaba.wireless.video.shortvideo.repository;

import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponse;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class ShortVideoListener implements IRemoteBaseListener {
    public final ShortVideoRepository.Callback callback;

    public ShortVideoListener(ShortVideoRepository.Callback videoRecommendCallback) {
        this.callback = videoRecommendCallback;
    }

    @Override
    public final void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
        try {
            // Other body types are dropped without notice, and the data is passed on even when it
            // is null.
            if (baseOutDo instanceof VideoRecommendResponse) {
                this.callback.onSuccess(((VideoRecommendResponse) baseOutDo).getData());
            }
        } catch (Exception e) {
            // An exception thrown by the callback is printed, not rethrown, so the request library
            // never sees it.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
    }

    @Override
    public final void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
    }
}
