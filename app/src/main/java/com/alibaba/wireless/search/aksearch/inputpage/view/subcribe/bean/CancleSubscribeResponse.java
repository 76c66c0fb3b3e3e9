/*
 * Wraps a CancleSubscribeData as the data of a BaseOutDo response, and getData narrows the
 * inherited return type so callers need no cast.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class CancleSubscribeResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private CancleSubscribeData data;

    @Override
    public CancleSubscribeData getData() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? this.data : (CancleSubscribeData) surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    /**
     * Ids "1" and "2" belong to this class only. The same ids in CancleSubscribeData name other
     * accessors and are checked against that class's own static $surgeonFlag.
     */
    public void setData(CancleSubscribeData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.data = data;
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
        }
    }
}
