/*
 * Holds a page spm's name, value and source; SpmModelFactory builds it for type "page" when the
 * value has fewer than three dotted pieces. Each getter returns its field unless
 * InstrumentAPI.support reports that $surgeonFlag takes its id, and then it returns the dispatched
 * result.
 */
package com.alibaba.wireless.ut.spm.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 页面spm实体
 * 
 */
public class PageSpmModel extends BaseSpmModel {
    private static transient ISurgeon $surgeonFlag;
    private String name;
    private String spmValue;
    private String source;

    public PageSpmModel(String name, String spmValue, String source) {
        this.name = name;
        this.spmValue = spmValue;
        this.source = source;
    }

    @Override
    public String getName() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // Unlike SiteSpmModel, the name comes from the caller rather than a constant.
        return name;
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
}
