/*
 * Response type whose data is a map from string keys to lists of ComponentTemplateDO; everything
 * else is inherited from BaseMapResponse. TemplateFetcher casts NetResult data to this class and
 * reads getResult() from it.
 */
package com.alibaba.wireless.roc.request.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.support.BaseMapResponse;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;

import java.util.List;
import java.util.Map;

public class ComponentTemplatesResponse extends BaseMapResponse<List<ComponentTemplateDO>> {
    // hot-patch hook: when a patch supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;

    /**
     * Stores the given map reference into the inherited data field, unless the patch dispatcher
     * handles the call.
     */
    public void setData(Map<String, List<ComponentTemplateDO>> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
