/*
 * Payload of the config package response, holding the header config and the bottom tab config as
 * public fields with accessors. getItems and setItems read and write tabConfig, since there is no
 * field named items, so callers reach the tab config through that pair. Each accessor defers to
 * the ISurgeon flag when InstrumentAPI.support accepts its key.
 */
package com.alibaba.wireless.launch.home.widget.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.atmosphere.HeaderConfig;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BarConfigPackageResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both fields are public, so a direct write skips the setters and their dispatch check. Either
     * field may be null when the server leaves it out.
     */
    public HeaderConfig headerConfig;
    public BarTabConfig tabConfig;

    public BarTabConfig getItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BarTabConfig) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.tabConfig;
    }

    public HeaderConfig getHeaderConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (HeaderConfig) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.headerConfig;
    }

    public void setItems(BarTabConfig barTabConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, barTabConfig});
            return;
        }
        this.tabConfig = barTabConfig;
    }

    public void setHeaderConfig(HeaderConfig headerConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, headerConfig});
            return;
        }
        this.headerConfig = headerConfig;
    }
}
