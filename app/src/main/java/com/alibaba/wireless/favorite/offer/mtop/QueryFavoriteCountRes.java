package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * This BaseOutDo subclass keeps a QueryFavoriteCountResModel in a private field. setData stores it
 * and the getData override returns it, and each defers to surgeon$dispatch when
 * InstrumentAPI.support accepts its key.
 */
public class QueryFavoriteCountRes extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The field is private, so from outside it changes only through setData, and getData returns
     * null until then.
     */
    private QueryFavoriteCountResModel data;

    public void setData(QueryFavoriteCountResModel data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public QueryFavoriteCountResModel getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (QueryFavoriteCountResModel) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
