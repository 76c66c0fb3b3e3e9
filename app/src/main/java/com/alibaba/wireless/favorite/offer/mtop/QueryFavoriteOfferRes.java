/*
 * This BaseOutDo subclass stores a QueryFavoriteOfferResData typed with
 * QueryFavoriteOfferResViewModel, set through setData and returned by the getData override. Each
 * accessor defers to surgeon$dispatch when InstrumentAPI.support accepts its key.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryFavoriteOfferRes extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private QueryFavoriteOfferResData<QueryFavoriteOfferResViewModel> data;

    public void setData(QueryFavoriteOfferResData<QueryFavoriteOfferResViewModel> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public QueryFavoriteOfferResData<QueryFavoriteOfferResViewModel> getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched value is cast to the raw QueryFavoriteOfferResData type, which Java
            // accepts as an unchecked conversion, so its type argument is not checked at run time.
            return (QueryFavoriteOfferResData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
