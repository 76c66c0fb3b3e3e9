/*
 * Response object whose payload is a single PageConfigDO, held in its own field. getData overrides
 * the inherited method with a PageConfigDO return type. setData and getData each first offer the
 * call to the patch dispatcher.
 */
package com.alibaba.wireless.roc.request.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.PageConfigDO;

import mtopsdk.mtop.domain.BaseOutDo;

public class PageConfigResponse extends BaseOutDo {
    // hot-patch hook: when a patch supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until setData runs, so getData can return null.
     */
    private PageConfigDO data;

    public void setData(PageConfigDO data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public PageConfigDO getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PageConfigDO) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
