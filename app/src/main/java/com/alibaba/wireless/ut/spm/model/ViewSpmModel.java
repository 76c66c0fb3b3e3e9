/*
 * Holds a view spm's control name, value and source; SpmModelFactory builds it for type "view"
 * when the value has fewer than three dotted pieces. Getters return the stored fields, except when
 * InstrumentAPI.support says $surgeonFlag handles their id; then its dispatched result is returned
 * instead.
 */
package com.alibaba.wireless.ut.spm.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 视图spm实体
 * 
 */
public class ViewSpmModel extends BaseSpmModel {
    private static transient ISurgeon $surgeonFlag;
    private String name;
    private String spmValue;
    private String source;

    /**
     * @param name
     *            控件名
     * @param spmValue
     *            spm数值
     * @param source
     *            spm来源
     */
    public ViewSpmModel(String name, String spmValue, String source) {
        // All three values are stored as given, with no null or empty check.
        this.name = name;
        this.spmValue = spmValue;
        this.source = source;
    }

    @Override
    public String getName() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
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
