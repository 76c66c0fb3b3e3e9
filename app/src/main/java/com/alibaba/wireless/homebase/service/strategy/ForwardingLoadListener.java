/*
 * Wraps a strategy load listener so that only a successful load reaches it. A failed load is
 * swallowed, and the wrapped listener is not called.
 */
package com.alibaba.wireless.homebase.service.strategy;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.strategy.StrategyRepository;

/**
 * @Description: 转发LoadListener
 */
public final class ForwardingLoadListener implements StrategyRepository.LoadStrategyListener {
    /**
     * Public and final, so a holder of the wrapper can reach the listener it forwards to.
     */
    public final StrategyRepository.LoadStrategyListener listener;

    public ForwardingLoadListener(StrategyRepository.LoadStrategyListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(JSONObject strategyJo) {
        // Passes the loaded JSON through unchanged.
        listener.onSuccess(strategyJo);
    }

    @Override
    public final void onFail() {
        // 加载失败时不通知调用方
    }
}
