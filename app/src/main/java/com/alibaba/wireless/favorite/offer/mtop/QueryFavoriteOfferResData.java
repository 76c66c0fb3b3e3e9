/*
 * Generic holder for one QueryFavoriteOfferResModel behind getModel and setModel. Both defer to
 * surgeon$dispatch when InstrumentAPI.support accepts their key string.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFavoriteOfferResData<T> implements IMTOPDataObject{
    private static transient ISurgeon $surgeonFlag;

    /**
     * The model is null until setModel runs, so getModel on a new instance returns null.
     */
    private QueryFavoriteOfferResModel model;

    public QueryFavoriteOfferResModel getModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (QueryFavoriteOfferResModel) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return model;
    }

    public void setModel(QueryFavoriteOfferResModel model) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, model});
            return;
        }
        this.model = model;
    }
}
