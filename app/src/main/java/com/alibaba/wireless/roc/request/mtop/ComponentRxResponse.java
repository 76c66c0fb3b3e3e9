package com.alibaba.wireless.roc.request.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.support.BaseMapResponse;

import java.util.Map;

/**
 * Response whose data maps each requested URL to its JS bundle text, as TemplateFetcher reads it.
 */
public class ComponentRxResponse extends BaseMapResponse<String> {
    // hot-patch hook: when a patch supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;

    /**
     * Replaces the inherited data map wholesale rather than merging.
     */
    public void setData(Map<String, String> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
