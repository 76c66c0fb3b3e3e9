/*
 * Response wrapper for an MTOP call whose payload is a QueryUserInfoRespData. getData overrides
 * the BaseOutDo version and, like setData, yields to the $surgeonFlag hook when
 * InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.launcher.biz.imvideo.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryUserInfoResp extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;

    private QueryUserInfoRespData data;

    public void setData(QueryUserInfoRespData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            // A handled dispatch returns early, so the field keeps its old value.
            return;
        }
        this.data = data;
    }

    @Override
    public QueryUserInfoRespData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (QueryUserInfoRespData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
