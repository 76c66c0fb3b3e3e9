/*
 * MTOP response wrapper whose payload is an AiTipsBean. getData overrides the base accessor to
 * return the typed field, and both accessors defer to the surgeon dispatch when their slot is
 * supported.
 */
package com.alibaba.wireless.launch.home.bar.databean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class AiTipsResponse extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;
    private AiTipsBean data;

    public void setData(AiTipsBean aiTipsBean) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, aiTipsBean});
            return;
        }
        this.data = aiTipsBean;
    }

    @Override
    public AiTipsBean getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (AiTipsBean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
