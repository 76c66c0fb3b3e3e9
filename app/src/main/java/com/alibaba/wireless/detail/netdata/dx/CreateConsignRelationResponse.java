/*
 * Holds the payload of a BaseOutDo reply in data. getData overrides the base method with the
 * narrower CreateConsignRelationResponseData type, so callers need no cast, and it returns null
 * until setData runs unless the hook handles key "1".
 */
package com.alibaba.wireless.detail.netdata.dx;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class CreateConsignRelationResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private CreateConsignRelationResponseData data;

    public void setData(CreateConsignRelationResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public CreateConsignRelationResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (CreateConsignRelationResponseData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
