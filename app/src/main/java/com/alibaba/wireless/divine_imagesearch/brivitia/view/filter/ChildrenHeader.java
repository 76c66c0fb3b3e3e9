/*
 * Holds a nullable name and unit as a mutable bean whose accessors use the keys "1" to "4" for
 * dispatch through the static ISurgeon handler. There is no explicit constructor, so a new
 * instance starts with both fields null.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ChildrenHeader {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    private String name;

    @Nullable
    private String unit;

    @Nullable
    public String getName() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[] { this });
        }
        return this.name;
    }

    @Nullable
    public String getUnit() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[] { this });
        }
        return this.unit;
    }

    /**
     * When the handler takes key "2", the name field is left unchanged.
     */
    public void setName(@Nullable String name) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[] { this, name });
            return;
        }
        this.name = name;
    }

    public void setUnit(@Nullable String unit) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[] { this, unit });
            return;
        }
        this.unit = unit;
    }
}
