/*
 * Carries two image addresses for an offer, a 310x310 URL and the original image URI. Its setters
 * and getters first hand the call to the static $surgeonFlag handler when InstrumentAPI reports
 * support for their key, and otherwise access the fields directly. Unlike its sibling models, it
 * is not Serializable.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferImg implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;

    private String size310x310URL;

    private String originalImageURI;

    /**
     * Keys follow the order in which the methods appear: the setters take "1" and "2" and the
     * getters "3" and "4", so keys do not pair up by field.
     */
    public void setSize310x310URL(String size310x310URL) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, size310x310URL});
            return;
        }
        this.size310x310URL = size310x310URL;
    }

    public void setOriginalImageURI(String originalImageURI) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, originalImageURI});
            return;
        }
        this.originalImageURI = originalImageURI;
    }

    public String getOriginalImageURI() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return originalImageURI;
    }

    public String getSize310x310URL() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return size310x310URL;
    }

}
