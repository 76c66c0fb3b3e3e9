/*
 * BaseOutDo subclass carrying an AddFavOfferResponseDataV2 payload. getData overrides the base
 * method with that narrower return type, and both accessors defer to surgeon$dispatch when
 * InstrumentAPI.support accepts the static $surgeonFlag for key 1 or 2.
 */
package com.alibaba.wireless.detail_ng.utils.fav;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class AddFavOfferResponseV2 extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private AddFavOfferResponseDataV2 data;

    @Override
    public AddFavOfferResponseDataV2 getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (AddFavOfferResponseDataV2) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }

    public void setData(AddFavOfferResponseDataV2 data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
