/*
 * Response wrapper extending BaseOutDo that carries one WNFavorite. getData narrows its return
 * type to WNFavorite and setData stores it, each passing the InstrumentAPI.support check first.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNFavoriteRes extends BaseOutDo {


    public void setData(WNFavorite data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            // Returning here means a dispatched call leaves the data field as it was.
            return;
        }
        this.data = data;
    }

    @Override
    public WNFavorite getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (WNFavorite) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    private static transient ISurgeon $surgeonFlag;
    private WNFavorite data;
}
