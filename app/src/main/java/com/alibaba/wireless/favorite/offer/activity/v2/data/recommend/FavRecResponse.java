/*
 * Wraps the recommendation response: setData stores a FavRecResponseData and the overriding
 * getData returns it typed. Each accessor first checks whether the surgeon handles its key and, if
 * it does, forwards the call through surgeon$dispatch instead.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data.recommend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class FavRecResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private FavRecResponseData data;

    public void setData(FavRecResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public FavRecResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FavRecResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
