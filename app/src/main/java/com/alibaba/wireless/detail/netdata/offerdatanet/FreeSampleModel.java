/*
 * Holds a description and a URL as an MTOP data object, with getter and setter pairs under ids "1"
 * to "4". When the shared static ISurgeon is supported for an id, the call is routed through
 * surgeon$dispatch and the field is neither read nor written.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FreeSampleModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String desc;
    private String url;

    public String getDesc() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.desc;
    }

    public void setDesc(String desc) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, desc});
            return;
        }
        this.desc = desc;
    }

    public String getUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.url;
    }

    /**
     * Stores the string as given. No URL format check is made, and passing null clears the stored
     * value.
     */
    public void setUrl(String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, url});
            return;
        }
        this.url = url;
    }
}
