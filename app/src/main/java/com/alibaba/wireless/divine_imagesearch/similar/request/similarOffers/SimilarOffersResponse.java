/*
 * mtop response envelope that keeps its payload as an untyped fastjson JSONObject instead of a
 * data class. setData stores the object and getData, overriding the BaseOutDo accessor, returns
 * it. Callers read fields from it by key.
 */
package com.alibaba.wireless.divine_imagesearch.similar.request.similarOffers;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class SimilarOffersResponse extends BaseOutDo {

    /**
     * Null until setData is called.
     */
    private JSONObject data;

    public void setData(JSONObject jSONObject) {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "2")) {
            __surgeon_dispatch.surgeon$dispatch("2", new Object[]{this, jSONObject});
            return;
        }
        this.data = jSONObject;
    }

    @Override
    public JSONObject getData() {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "1")) {
            return (JSONObject) __surgeon_dispatch.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
    private static transient ISurgeon $surgeonFlag;

}
