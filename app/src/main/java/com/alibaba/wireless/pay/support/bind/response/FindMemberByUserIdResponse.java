/*
 * Wraps the MTOP response of the member lookup. Its FindMemberByUserIdResponseData payload sits in
 * a private field that setData writes and getData returns, and each accessor is first offered to
 * the $surgeonFlag hook under keys 2 and 1.
 */
package com.alibaba.wireless.pay.support.bind.response;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class FindMemberByUserIdResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    public void setData(FindMemberByUserIdResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Overrides the BaseOutDo getter with the narrower payload type, so callers get
     * FindMemberByUserIdResponseData without a cast.
     */
    @Override
    public FindMemberByUserIdResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FindMemberByUserIdResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    private FindMemberByUserIdResponseData data;
}
