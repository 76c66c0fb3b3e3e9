/*
 * Holds the two values that AISearchInputExpRequest nests under params: bizName and
 * verticalProductFlag. The no-argument constructor fills in "zeus" and "wapmarket". Each accessor
 * first yields to the hook, with keys 1/2 for bizName and 3/4 for verticalProductFlag.
 */
package com.alibaba.wireless.newsearch.result.exp;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@Keep
public class InputExpParams {
    private static transient ISurgeon $surgeonFlag;
    private String bizName;
    private String verticalProductFlag;

    public InputExpParams() {
        this.bizName = "zeus";
        this.verticalProductFlag = "wapmarket";
    }

    public String getBizName() {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.bizName;
    }

    public String getVerticalProductFlag() {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.verticalProductFlag;
    }

    public void setBizName(String str) {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }
        this.bizName = str;
    }

    public void setVerticalProductFlag(String str) {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, str});
            return;
        }
        this.verticalProductFlag = str;
    }

    /**
     * Takes both values as given with no defaults, so a null argument leaves that field null
     * rather than falling back to "zeus" or "wapmarket".
     */
    public InputExpParams(String bizName, String verticalProductFlag) {
        this.bizName = bizName;
        this.verticalProductFlag = verticalProductFlag;
    }
}
