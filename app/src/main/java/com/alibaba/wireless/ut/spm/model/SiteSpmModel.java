/*
 * Holds a site-level spm value and its source under the fixed name "spmSite". SpmModelFactory
 * builds it for type "site" when the value has fewer than three dotted pieces. Each getter yields
 * to the $surgeonFlag dispatch when InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.ut.spm.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SiteSpmModel extends BaseSpmModel {
    private static transient ISurgeon $surgeonFlag;
    private String spmValue;
    private String source;

    public SiteSpmModel(String spmValue, String source) {
        this.spmValue = spmValue;
        this.source = source;
    }

    @Override
    public String getSource() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return source;
    }

    @Override
    public String getSpmValue() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return spmValue;
    }

    @Override
    public String getName() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // The name is a constant rather than a field, so it does not depend on the value or source
        // given.
        return "spmSite";
    }

}
