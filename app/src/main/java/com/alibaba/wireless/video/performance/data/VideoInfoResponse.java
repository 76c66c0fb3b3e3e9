/*
 * Typed response that the video-info request in VideoViewManager asks to be parsed into. Its data
 * field holds the VideoInfoData read by VideoUrlRequestListener. Unless patched, setData and
 * getData only store and return that field, so getData returns null until setData has run.
 */
package com.alibaba.wireless.video.performance.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class VideoInfoResponse extends BaseOutDo {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    private VideoInfoData data;

    public void setData(VideoInfoData videoInfoData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, videoInfoData});
            return;
        }
        this.data = videoInfoData;
    }

    @Override
    public VideoInfoData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (VideoInfoData) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.data;
    }
}
