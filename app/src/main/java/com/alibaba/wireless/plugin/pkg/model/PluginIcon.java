/*
 * A serializable holder for one URL string, with a getter and setter that each defer to the static
 * ISurgeon when InstrumentAPI.support accepts their key, and otherwise read or write originUrl
 * directly.
 */
package com.alibaba.wireless.plugin.pkg.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class PluginIcon implements Serializable {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until setOriginUrl stores a value; the getter returns whatever was stored.
     */
    private String originUrl;

    public String getOriginUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.originUrl;
    }

    public void setOriginUrl(String originUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, originUrl});
            return;
        }
        this.originUrl = originUrl;
    }
}
