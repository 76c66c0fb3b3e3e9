/*
 * MTOP response wrapper whose payload is a StrategyConfig.
 */
package com.alibaba.wireless.strategy.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class StrategyResponse extends BaseOutDo{
    private StrategyConfig data;

    public StrategyResponse() {

    }

    public StrategyResponse(StrategyConfig data) {
        this.data = data;
    }

    public StrategyConfig getStrategyConfig() {
        return data;
    }

    public void setData(StrategyConfig data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "StrategyResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * Returns the same StrategyConfig as getStrategyConfig, typed as Object as the overridden base
     * method requires.
     */
    @Override
    public Object getData() {
        return data;
    }
}
