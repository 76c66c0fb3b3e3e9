/*
 * Holds one service guarantee shown for an offer: a service name, a logo URL and a description, as
 * an mtopsdk data object. Each accessor checks the static $surgeonFlag hook under ids "1" to "6".
 * Getters return the hook's result, and setters return without assigning, whenever the hook claims
 * their id.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferGuaranteeModel implements IMTOPDataObject {
    // Hotfix hook, set by the surgeon runtime
    private static transient ISurgeon $surgeonFlag;
    private String serviceName;
    /**
     * logoUrl is stored without any URL or format check, so a relative, empty or null value passes
     * through to callers unchanged.
     */
    private String logoUrl;
    private String description;

    public String getServiceName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        ISurgeon surgeon = $surgeonFlag;
        // The early return means that, when the hook claims id "2", serviceName keeps its previous
        // value unless the dispatched code sets it.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, serviceName});
            return;
        }
        this.serviceName = serviceName;
    }

    public String getLogoUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, logoUrl});
            return;
        }
        this.logoUrl = logoUrl;
    }

    public String getDescription() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return description;
    }

    public void setDescription(String description) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, description});
            return;
        }
        this.description = description;
    }
}
