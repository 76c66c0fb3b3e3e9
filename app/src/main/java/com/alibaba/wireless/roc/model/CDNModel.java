/*
 * Holds one CDN URL string behind a getter and setter; each accessor first checks InstrumentAPI
 * for its own key and, if that key is supported, hands the call to $surgeonFlag instead of
 * touching the field.
 */
package com.alibaba.wireless.roc.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CDNModel {
    private static transient ISurgeon $surgeonFlag;
    private String cdnurl;

    public String getCdnurl() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return cdnurl;
    }

    public void setCdnurl(String cdnurl) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, cdnurl});
            return;
        }
        this.cdnurl = cdnurl;
    }
}
