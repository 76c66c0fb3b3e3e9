/*
 * Holds a pair of strings, type and url, behind getters and setters. Each accessor asks
 * InstrumentAPI.support whether its id is handled by $surgeonFlag. If it is, the call goes to
 * surgeon$dispatch with this, plus the new value for setters, and the field is not touched.
 * Otherwise the field is read or written directly.
 */
package com.alibaba.wireless.launch.home.usertoken;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@SuppressWarnings("unused")
public class NewUserLandingData {
    /**
     * Each accessor copies this into a local first, so the support check and the dispatch in one
     * call use the same reference.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String NAV_TYPE = "nav";

    private String type;
    private String url;

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return url;
    }

    public void setUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, url});
            return;
        }
        this.url = url;
    }
}
