/*
 * Holds the add-favorite result as a BaseOutDo whose getData override returns the typed
 * AddFavoriteItemResponseData body. Both accessors first check InstrumentAPI for their key and,
 * when it is supported, route the call to the surgeon hook instead of the field.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class AddFavoriteItemResponse extends BaseOutDo {

    private transient static ISurgeon $surgeonFlag;

    private AddFavoriteItemResponseData data;


    public void setData(AddFavoriteItemResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    @Override
    public AddFavoriteItemResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (AddFavoriteItemResponseData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            return data;
        }
    }
}
