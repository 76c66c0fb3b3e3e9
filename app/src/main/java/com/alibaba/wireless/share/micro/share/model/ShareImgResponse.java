/*
 * Response model on the mtop BaseOutDo base that carries one ShareImgResponseData payload. Both
 * accessors first offer the call to the surgeon hook, and they read or write the field only when
 * no hook handles it.
 */
package com.alibaba.wireless.share.micro.share.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class ShareImgResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private ShareImgResponseData data;

    @Override
    public ShareImgResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports id "1", its dispatch result is returned in place of the stored
        // field.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ShareImgResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    public void setData(ShareImgResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // A supported hook for id "2" takes over the assignment, so the field keeps its
            // previous value.
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
