/*
 * Middle layer of the delete-favorite response: DelFavoriteRes holds this object, which in turn
 * holds one DelFavoriteResModel. The model getter and setter read and write that field unless the
 * surgeon hook accepts the call first.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DelFavoriteResData implements IMTOPDataObject {
    private transient static ISurgeon $surgeonFlag;

    private DelFavoriteResModel model;

    public DelFavoriteResModel getModel() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DelFavoriteResModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            return model;
        }
    }

    public void setModel(DelFavoriteResModel model) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, model});
        } else {
            this.model = model;
        }
    }
}
