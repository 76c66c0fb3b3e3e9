/*
 * Response envelope for the plugin list. getData narrows BaseOutDo's result to
 * GetPluginsResponseData, the payload PluginsListener receives; PluginDataFetcher's NetRequest
 * names this class as its response type.
 */
package com.alibaba.wireless.plugin.pkg.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetPluginsResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null until setData runs; AbstractDataListener treats a null payload as failure flag 4.
     */
    private GetPluginsResponseData data;

    @Override
    public GetPluginsResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (GetPluginsResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    public void setData(GetPluginsResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
