/*
 * Wraps a dotted spm string and its source, and splits it on dots to read its site+page prefix and
 * whether it has a view piece. A null or empty value is swapped at construction for the
 * placeholder from SpmDataCenter. Each method first asks InstrumentAPI.support whether
 * $surgeonFlag takes its numbered id. If it does, the method returns the dispatched result instead
 * of running its own body.
 */
package com.alibaba.wireless.ut.spm.model;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.spm.SpmDataCenter;

/**
 * 标准的spm实体
 * 
 */
public class FullSpmModel extends BaseSpmModel {
    private static transient ISurgeon $surgeonFlag;
    private String spmValue;
    private String source;

    public FullSpmModel(String spmString, String source) {
        // TextUtils.isEmpty treats null and "" alike, so both are replaced by the placeholder.
        this.spmValue = TextUtils.isEmpty(spmString) ? SpmDataCenter.getInstance().getSpmNull() : spmString;
        this.source = source;
    }

    /**
     * 获取site+page的spm 如: 11959022.6586086
     * 
     * @return site+page的spm
     */
    public String getSiteAndPageSpm() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        // At least two dot-separated pieces are needed, or pieces[1] throws;
        // "11959022.6586086.12.3" gives "11959022.6586086".
        String[] pieces = spmValue.split("\\.");
        return pieces[0] + "." + pieces[1];
    }

    public boolean hasViewSpm() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // Only a third piece other than "0" counts: "1.2.5" is true, while "1.2.0" and "1.2" are
        // false. Split drops trailing empty strings, so "1.2." is also false.
        String[] pieces = spmValue.split("\\.");
        if (pieces.length >= 3 && !"0".equals(pieces[2])) {
            return true;
        }
        return false;
    }

    /**
     * 动态设置spm
     * 
     * @param spmValue
     *            spm数值
     * @param source
     *            spm来源
     */
    public void setSpm(String spmValue, String source) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, spmValue, source});
            return;
        }
        // The value is stored as given, without the empty-value substitution the constructor
        // applies.
        this.spmValue = spmValue;
        this.source = source;
    }

    @Override
    public String getSource() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return source;
    }

    @Override
    public String getSpmValue() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return spmValue;
    }

    @Override
    public String getName() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return "preSpm";
    }
}
