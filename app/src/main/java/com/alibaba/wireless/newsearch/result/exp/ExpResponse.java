/*
 * Response object that extends mtopsdk's BaseOutDo and keeps its payload as an ExpInnerMap, which
 * is the top of the chain down to ABData.newSort.
 */
package com.alibaba.wireless.newsearch.result.exp;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class ExpResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private ExpInnerMap data;

    public void setData(ExpInnerMap expInnerMap) {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, expInnerMap});
            return;
        }
        this.data = expInnerMap;
    }

    /**
     * Narrows BaseOutDo's getData to ExpInnerMap, so callers need no cast. It returns null until
     * setData runs, unless the hook answers key "1".
     */
    @Override // mtopsdk.mtop.domain.BaseOutDo
    public ExpInnerMap getData() {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ExpInnerMap) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
