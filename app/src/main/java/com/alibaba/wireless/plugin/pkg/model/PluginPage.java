/*
 * A serializable description of one plugin page, the element type of the pages list in PluginInfo:
 * a url, a capability string, a default flag and a PluginConfig. Each getter and setter first
 * defers to the static ISurgeon when InstrumentAPI.support accepts its key, and otherwise reads or
 * writes the field directly.
 */
package com.alibaba.wireless.plugin.pkg.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class PluginPage implements Serializable {

    private static transient ISurgeon $surgeonFlag;
    private String capability;
    /**
     * Held by reference and returned as the same object; for Java serialization of this page to
     * succeed, the PluginConfig it holds must be serializable as well.
     */
    private PluginConfig config;
    /**
     * False for a new page until setDefault is called.
     */
    private boolean isDefault;
    private String url;

    public String getCapability() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.capability;
    }

    public PluginConfig getConfig() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (PluginConfig) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.config;
    }

    /**
     * Returns null until setUrl has stored a value; nothing here checks the URL's format.
     */
    public String getUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.url;
    }

    public boolean isDefault() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return this.isDefault;
    }

    public void setCapability(String capability) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, capability});
            return;
        }
        this.capability = capability;
    }

    public void setConfig(PluginConfig pluginConfig) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, pluginConfig});
            return;
        }
        this.config = pluginConfig;
    }

    /**
     * Boxed with Boolean.valueOf since dispatch receives its arguments as an Object array.
     */
    public void setDefault(boolean isDefault) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(isDefault)});
            return;
        }
        this.isDefault = isDefault;
    }

    public void setUrl(String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, url});
            return;
        }
        this.url = url;
    }
}
