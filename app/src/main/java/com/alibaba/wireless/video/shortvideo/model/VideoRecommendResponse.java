/*
 * Wraps a recommendation response whose payload is a VideoRecommendResponseData; setData and
 * getData store and return that payload unless the instrumentation hook supports their keys ("2"
 * and "1"), in which case the hook handles the call.
 */
package com.alibaba.wireless.video.shortvideo.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class VideoRecommendResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    private VideoRecommendResponseData data;

    public void setData(VideoRecommendResponseData videoRecommendResponseData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, videoRecommendResponseData});
            return;
        }
        this.data = videoRecommendResponseData;
    }

    @Override
    public VideoRecommendResponseData getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return this.data;
        }
        // The hook's result is cast, so it must be a VideoRecommendResponseData or null.
        return (VideoRecommendResponseData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
}
