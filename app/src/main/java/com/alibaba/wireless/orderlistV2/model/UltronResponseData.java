/*
 * mtop response type that keeps no payload of its own; getData returns null unless the surgeon
 * hook for key "1" supplies a value.
 */
package com.alibaba.wireless.orderlistV2.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class UltronResponseData extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    public Object getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return null;
    }
}
