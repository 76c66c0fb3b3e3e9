/*
 * Collects the two mega options for a CameraCaptureConfig through setters, while four other
 * options are fixed to true. build() passes mask 2, which makes showAlbumSheet true and keeps all
 * six arguments as given. A fresh builder therefore produces a config equal to the no-argument
 * CameraCaptureConfig.
 */
package com.alibaba.wireless.scan.view;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;

public final class CameraCaptureConfigBuilder {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    public final boolean enablePriceRadar = true;
    public final boolean enableAutoDetect = true;
    public final boolean showModeTabs = true;
    public final boolean showOptionsButton = true;
    /**
     * Both mega flags start false and only turn on through the setters below; build reads them
     * each time, so one builder can produce several configs.
     */
    public boolean megaAutoDetect;
    public boolean megaEntry;

    public final void setMegaAutoDetect(boolean enable) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Boolean.valueOf(enable)});
        } else {
            this.megaAutoDetect = enable;
        }
    }

    /**
     * There is no way to switch the entry off again here; the hook receives Boolean.TRUE so its
     * argument list matches a boolean setter.
     */
    public final void enableMegaEntry() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Boolean.TRUE});
        } else {
            this.megaEntry = true;
        }
    }

    @NotNull
    public final CameraCaptureConfig build() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (CameraCaptureConfig) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        // The only set bit is 2, so every argument is kept. Example: after enableMegaEntry alone,
        // the config has megaEntry true and megaEnableAutoDetect false.
        return new CameraCaptureConfig(this.enablePriceRadar, this.enableAutoDetect, this.showModeTabs, this.showOptionsButton, this.megaEntry, this.megaAutoDetect, 2);
    }
}
