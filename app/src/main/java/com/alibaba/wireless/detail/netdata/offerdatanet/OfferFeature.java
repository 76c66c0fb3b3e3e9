/*
 * Describes one attribute of an offer as a name, a value and a unit, held as a plain mtopsdk data
 * object. Each getter and setter checks the static $surgeonFlag hook under its own id, "1" to "6".
 * When the hook does not claim the id, the accessor reads or writes the field directly.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferFeature implements IMTOPDataObject {
    // Hotfix hook, set by the surgeon runtime
    private static transient ISurgeon $surgeonFlag;
    private String name;

    private String value; // "广东广州市"

    /**
     * name, value and unit are independent. Nothing here joins value with unit or requires unit to
     * be set, so a feature without a unit returns null from getUnit.
     */
    private String unit;

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return value;
    }

    /**
     * Setters only assign, so null is accepted and handed back as null by the matching getter. No
     * trimming or format check is applied to values such as the place name shown above.
     */
    public void setValue(String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, value});
            return;
        }
        this.value = value;
    }

    public String getUnit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return unit;
    }

    public void setUnit(String unit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, unit});
            return;
        }
        this.unit = unit;
    }
}
