/*
 * Wraps a single UniversalResult, null until set, behind a getter and setter that each defer to
 * the static $surgeonFlag hook when InstrumentAPI.support accepts their key.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class UniversalResponseData {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Package-private, so same-package code can reach the field directly and bypass the hook check
     * in the accessors.
     */
    UniversalResult result;

    public UniversalResult getResult() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (UniversalResult) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return result;
    }

    public void setResult(UniversalResult result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, result});
            return;
        }
        this.result = result;
    }

}
