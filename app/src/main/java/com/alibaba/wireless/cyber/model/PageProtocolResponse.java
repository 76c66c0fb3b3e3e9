/*
 * Carries the response to a page-protocol request by extending BaseOutDo, with getData overridden
 * so the payload is typed as a PageProtocol.
 */
package com.alibaba.wireless.cyber.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class PageProtocolResponse extends BaseOutDo {
    // Hot-patch hook, located by name by the instrumentation runtime
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays null until setData assigns a page, so getData can return null.
     */
    private PageProtocol data = null;

    /**
     * Narrows the inherited return type to PageProtocol so callers need no cast.
     */
    @Override
    public PageProtocol getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (PageProtocol) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    public void setData(PageProtocol data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

}
