/*
 * Wraps a strategy load listener and passes successful config loads on to it; when the delegate is
 * null, it logs a debug message instead. Failures are not passed on. onFail only runs the hook
 * when the hook supports that id, so without the hook the delegate hears nothing of a failed load.
 */
package com.alibaba.wireless.homebase.service.base.strategy;

import logging.AppLogger;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.strategy.StrategyRepository;

public final class ForwardingLoadListener implements StrategyRepository.LoadStrategyListener {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Final and possibly null; onSuccess checks for null before every forward.
     */
    public final StrategyRepository.LoadStrategyListener delegate;

    @Override
    public final void onSuccess(JSONObject strategyConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, strategyConfig});
            return;
        }

        if (this.delegate != null) {
            this.delegate.onSuccess(strategyConfig);
            return;
        }
        AppLogger.debug(StrategyService.TAG, "obtainStrategyConfig onSuccess, but listener is null");
    }

    @Override
    public final void onFail() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }

    public ForwardingLoadListener(StrategyRepository.LoadStrategyListener loadStrategyListener) {
        this.delegate = loadStrategyListener;
    }
}
