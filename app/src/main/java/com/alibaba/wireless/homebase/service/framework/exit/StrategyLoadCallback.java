/*
 * Passes the outcome of a strategy-repository load to an ExitStrategy. A successful load hands the
 * returned JSON to the handler's dealStrategyResult, and a failed load does nothing beyond the
 * surgeon check. When the surgeon hook supports a method's key, the call and its arguments go to
 * the hook instead.
 */
package com.alibaba.wireless.homebase.service.framework.exit;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.strategy.StrategyRepository;

public final class StrategyLoadCallback implements StrategyRepository.LoadStrategyListener {
    private static transient ISurgeon $surgeonFlag;
    public final ExitStrategy handler;

    public StrategyLoadCallback(ExitStrategy exitStrategy) {
        this.handler = exitStrategy;
    }

    @Override
    public final void onFail() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, jSONObject});
            return;
        }
        // The JSON goes to the handler as received, so a null result reaches dealStrategyResult
        // unchanged.
        this.handler.dealStrategyResult(jSONObject);
    }
}
