/*
 * Holds an immutable set of camera-capture screen options with value semantics: equals, hashCode
 * and toString all cover the same eight fields. The seven-argument constructor takes a bit mask
 * that picks, per option, between the passed argument and a fixed default, and
 * CameraCaptureConfigBuilder is one producer that calls it. initialMode is always 0, and
 * showAlbumSheet has no argument at all: it depends only on bit 2 of the mask. Each public method
 * other than the constructors first offers itself to the hot-patch hook.
 */
package com.alibaba.wireless.scan.view;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraCaptureConfig {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Always 0 for every instance, since no constructor assigns any other value.
     */
    public final int initialMode;
    public final boolean showAlbumSheet;
    public final boolean enablePriceRadar;
    public final boolean enableAutoDetect;
    public final boolean showModeTabs;
    public final boolean showOptionsButton;
    public final boolean megaEntry;
    public final boolean megaEnableAutoDetect;

    public CameraCaptureConfig() {
        // Mask 255 sets every checked bit, so all six arguments are ignored: album sheet, price
        // radar, auto detect, mode tabs and options button become true, and both mega options
        // become false.
        this(false, false, false, false, false, false, 255);
    }

    // Each set bit of defaultMask replaces the matching argument with its default value.
    public CameraCaptureConfig(boolean enablePriceRadar, boolean enableAutoDetect, boolean showModeTabs, boolean showOptionsButton, boolean megaEntry, boolean megaEnableAutoDetect, int defaultMask) {
        // Bit value 1 is never tested. Example: mask 2 gives showAlbumSheet true and keeps all six
        // arguments, while mask 0 gives showAlbumSheet false.
        boolean showAlbumSheet2 = (defaultMask & 2) != 0;
        boolean enablePriceRadar2 = (defaultMask & 4) != 0 ? true : enablePriceRadar;
        boolean enableAutoDetect2 = (defaultMask & 8) != 0 ? true : enableAutoDetect;
        boolean showModeTabs2 = (defaultMask & 16) != 0 ? true : showModeTabs;
        boolean showOptionsButton2 = (defaultMask & 32) != 0 ? true : showOptionsButton;
        // Bits 64 and 128 default to false, unlike bits 4 through 32, which default to true.
        boolean megaEntry2 = (defaultMask & 64) != 0 ? false : megaEntry;
        boolean megaEnableAutoDetect2 = (defaultMask & 128) != 0 ? false : megaEnableAutoDetect;
        this.initialMode = 0;
        this.showAlbumSheet = showAlbumSheet2;
        this.enablePriceRadar = enablePriceRadar2;
        this.enableAutoDetect = enableAutoDetect2;
        this.showModeTabs = showModeTabs2;
        this.showOptionsButton = showOptionsButton2;
        this.megaEntry = megaEntry2;
        this.megaEnableAutoDetect = megaEnableAutoDetect2;
    }

    public final boolean getMegaEnableAutoDetect() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this})).booleanValue();
        }
        return this.megaEnableAutoDetect;
    }

    public final boolean getMegaEntry() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.megaEntry;
    }

    @Override
    @NotNull
    public final String toString() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (String) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        }
        StringBuilder str = new StringBuilder();
        str.append("CameraCaptureConfig(initialMode=");
        str.append(this.initialMode);
        str.append(", showAlbumSheet=");
        str.append(this.showAlbumSheet);
        str.append(", enablePriceRadar=");
        str.append(this.enablePriceRadar);
        str.append(", enableAutoDetect=");
        str.append(this.enableAutoDetect);
        str.append(", showModeTabs=");
        str.append(this.showModeTabs);
        str.append(", showOptionsButton=");
        str.append(this.showOptionsButton);
        str.append(", isMegaEntry=");
        str.append(this.megaEntry);
        str.append(", megaEnableAutoDetect=");
        return android.taobao.zenlarex.a_2.a(str, this.megaEnableAutoDetect, ')');
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("20", new Object[]{this, other})).booleanValue();
        } else if (this == other) {
            return true;
        } else {
            if (!(other instanceof CameraCaptureConfig)) {
                return false;
            }
            CameraCaptureConfig cameraCaptureConfig = (CameraCaptureConfig) other;
            // Compares all eight fields, including initialMode, so any configs with the same flags
            // are equal and hashCode below must stay in step with this list.
            if (this.initialMode != cameraCaptureConfig.initialMode || this.showAlbumSheet != cameraCaptureConfig.showAlbumSheet || this.enablePriceRadar != cameraCaptureConfig.enablePriceRadar || this.enableAutoDetect != cameraCaptureConfig.enableAutoDetect || this.showModeTabs != cameraCaptureConfig.showModeTabs || this.showOptionsButton != cameraCaptureConfig.showOptionsButton || this.megaEntry != cameraCaptureConfig.megaEntry || this.megaEnableAutoDetect != cameraCaptureConfig.megaEnableAutoDetect) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final int hashCode() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("19", new Object[]{this})).intValue();
        }
        // Folds the eight fields in declaration order as h = h * 31 + field, with booleans as 1 or
        // 0. For the no-argument config (0, then 1,1,1,1,1,0,0) the steps give 0, 31, 992, 30783,
        // 954304, 29583455, 917087105, and the final sum is 917087105.
        int initialModeHash = this.initialMode * 31;
        boolean z = this.showAlbumSheet;
        int i = 1;
        int i2 = z ? 1 : 0;
        int i4 = (initialModeHash + i2) * 31;
        boolean z2 = this.enablePriceRadar;
        int i5 = z2 ? 1 : 0;
        int i7 = (i4 + i5) * 31;
        boolean z3 = this.enableAutoDetect;
        int i8 = z3 ? 1 : 0;
        int i10 = (i7 + i8) * 31;
        boolean z4 = this.showModeTabs;
        int i11 = z4 ? 1 : 0;
        int i13 = (i10 + i11) * 31;
        boolean z5 = this.showOptionsButton;
        int i14 = z5 ? 1 : 0;
        int i16 = (i13 + i14) * 31;
        boolean z6 = this.megaEntry;
        int i17 = z6 ? 1 : 0;
        int i19 = (i16 + i17) * 31;
        boolean z7 = this.megaEnableAutoDetect;
        // The last field is added without the trailing multiply by 31, matching the h * 31 + field
        // pattern of the earlier steps.
        if (!z7) {
            i = 0;
        }
        return i19 + i;
    }
}
