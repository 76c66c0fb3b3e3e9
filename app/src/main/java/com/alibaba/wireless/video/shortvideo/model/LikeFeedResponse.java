/*
 * Carries a response payload as a raw JSONObject; getData returns it unless the instrumentation
 * hook supports key "1", in which case the hook's dispatch result is returned instead.
 */
package com.alibaba.wireless.video.shortvideo.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

import org.json.JSONObject;

public class LikeFeedResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    public JSONObject data;

    @Override
    public Object getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return this.data;
        }
        return iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
}
