/*
 * Mutable holder for the OpSinConfig; OpSinEngine.init creates one empty, and each Session2 copies
 * its current value when built.
 */
package com.taobao.opsin.core.config;

public class Config {
    private OpSinConfig opSinConfig;

    public OpSinConfig getOpSinConfig() {
        return this.opSinConfig;
    }

    public void setOpSinConfig(OpSinConfig opSinConfig) {
        this.opSinConfig = opSinConfig;
    }
}
