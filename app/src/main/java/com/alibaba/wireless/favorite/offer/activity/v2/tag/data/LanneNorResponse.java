/*
 * Holds a LanneNorResponseData payload inside a response type that extends mtop's BaseOutDo. Both
 * accessors defer to $surgeonFlag when it supports their key, and otherwise read or write the data
 * field directly.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class LanneNorResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private LanneNorResponseData data;

    public void setData(LanneNorResponseData lanneNorResponseData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, lanneNorResponseData});
        } else {
            this.data = lanneNorResponseData;
        }
    }

    @Override // mtopsdk.mtop.domain.BaseOutDo
    public LanneNorResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (LanneNorResponseData) surgeon.surgeon$dispatch("1", new Object[]{this}) : this.data;
    }
}
