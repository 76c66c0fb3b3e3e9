/*
 * Holds one string field, gbk, which starts null, behind a getter and setter that each defer to
 * the static $surgeonFlag hook when InstrumentAPI.support accepts their key.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StandardResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;

    public String getGbk() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return gbk;
    }

    public void setGbk(String gbk) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, gbk});
            return;
        }
        this.gbk = gbk;
    }

    /**
     * Declared after the accessors; field order does not affect use, and the explicit null only
     * restates Java's default.
     */
    private String gbk = null;

}
