/*
 * Wraps a reply whose payload is an OfferTemplateResponseData, which setData stores and getData
 * returns unless the shared ISurgeon takes key 2 or key 1 first.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferTemplateResponse extends BaseOutDo {
    private transient static ISurgeon $surgeonFlag;
    private OfferTemplateResponseData data;

    /**
     * The declared return type is Object, so callers must cast the result to
     * OfferTemplateResponseData.
     */
    @Override
    public Object getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    public void setData(OfferTemplateResponseData offerTemplateResponseData) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, offerTemplateResponseData});
            return;
        }
        data = offerTemplateResponseData;
    }
}
