/*
 * Response envelope whose getData narrows BaseOutDo's return type to GetDebugPluginResponseData,
 * so callers holding this type get the payload without a cast.
 */
package com.alibaba.wireless.plugin.pkg.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetDebugPluginResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Filled only through setData and null until then; a null here makes AbstractDataListener
     * report flag 4.
     */
    private GetDebugPluginResponseData data;

    @Override
    public GetDebugPluginResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (GetDebugPluginResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    public void setData(GetDebugPluginResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
