/*
 * Wraps an AliLiveNewDetailData as the data of a response, with getData overriding BaseOutDo's
 * accessor so callers get the typed object. The setter uses hook key "2" and the getter key "1";
 * whenever the static $surgeonFlag supports a key, the call goes to the hook and the stored field
 * is left alone.
 */
package com.alibaba.wireless.livecore.mtop.detail_new;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveNewDetailResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private AliLiveNewDetailData data;

    public void setData(AliLiveNewDetailData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public AliLiveNewDetailData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (AliLiveNewDetailData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
