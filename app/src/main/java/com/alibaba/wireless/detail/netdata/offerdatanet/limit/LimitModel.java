/*
 * Stores a title and a limit-info string. Each getter and setter checks $surgeonFlag for its id,
 * "1" to "4", through InstrumentAPI.support. When the id is supported, the method returns or
 * discards the surgeon$dispatch result instead of touching the field.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.limit;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class LimitModel {
    private static transient ISurgeon $surgeonFlag;
    private String limitInfo;
    private String title;

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.title;
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, title});
            // The early return means the assignment below runs only when the dispatch branch is
            // not taken.
            return;
        }
        this.title = title;
    }

    public String getLimitInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.limitInfo;
    }

    public void setLimitInfo(String limitInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, limitInfo});
            return;
        }
        this.limitInfo = limitInfo;
    }
}
