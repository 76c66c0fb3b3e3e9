/*
 * Response wrapper extending BaseOutDo that holds one WNPrivateUpgradeResult, stored by setData
 * unless the dispatch takes the call.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.customer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNPrivateUpgradeRes extends BaseOutDo {
    /**
     * Returns Object rather than WNPrivateUpgradeResult, so callers cast the value themselves; a
     * dispatched result is returned as it comes.
     */
    @Override
    public Object getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    public void setData(WNPrivateUpgradeResult data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
        } else this.data = data;
    }

    private static transient ISurgeon $surgeonFlag;
    private WNPrivateUpgradeResult data;

}
