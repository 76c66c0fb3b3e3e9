/*
 * Keeps a SKU value's image URL and name, plus decodedName, which is the name after
 * SkuOrderCalc.replaceTimesEntity. setName is the only writer of decodedName in this class, so the
 * two stay in step when names go through it. Both name getters turn null into an empty string.
 * Accessors first offer the call to surgeon$dispatch when InstrumentAPI.support accepts their key
 * on the shared static $surgeonFlag.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

import app.sellevio.SkuOrderCalc;

public class SkuValueModel implements IMTOPDataObject, Serializable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Has no setter of its own; it stays null, and reads as "", until setName runs.
     */
    private String decodedName;
    private String imageUrl;
    private String name;

    /**
     * Delegates to SkuOrderCalc.replaceTimesEntity; the result becomes decodedName.
     */
    private String parseName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3") ? (String) surgeon.surgeon$dispatch("3", new Object[]{this, name}) : SkuOrderCalc.replaceTimesEntity(name);
    }

    public String getDecodedName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        String decodedName = this.decodedName;
        // Never returns null; an unset decodedName reads as "".
        return decodedName == null ? "" : decodedName;
    }

    public String getImageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "4") ? surgeon.surgeon$dispatch("4", new Object[]{this}) : this.imageUrl);
    }

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        String name = this.name;
        return name == null ? "" : name;
    }

    public void setImageUrl(String imageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, imageUrl});
        } else {
            this.imageUrl = imageUrl;
        }
    }

    public void setName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, name});
            // Returning here keeps the dispatched path from also storing name and decodedName.
            return;
        }
        this.name = name;
        // Derived from the same argument just stored, so decodedName always matches the current
        // name after a non-dispatched setName.
        this.decodedName = parseName(name);
    }
}
