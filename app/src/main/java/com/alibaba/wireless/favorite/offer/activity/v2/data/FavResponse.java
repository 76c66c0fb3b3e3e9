/*
 * Wraps the favorites list response. setData stores the typed FavResponseData and getData returns
 * it, overriding the BaseOutDo accessor so callers get the concrete type without a cast.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class FavResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private FavResponseData data;

    /**
     * Like getData, this hands off to surgeon$dispatch when its key is supported, and then skips
     * the assignment.
     */
    public void setData(FavResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public FavResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FavResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
