/*
 * Carries the isAll flag as a string defaulting to "false"; OnlineOrangeConfig.isAllStrategy
 * treats only the exact value "true" as set, and toString prints the raw value.
 */
package com.alibaba.wireless.spacex.mtop.strategy;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class OnlineStrategyModel implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    public String isAll = "false";

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return "OnlineStrategyModel{" +
                "isAll='" + isAll + '\'' +
                '}';
    }
}
