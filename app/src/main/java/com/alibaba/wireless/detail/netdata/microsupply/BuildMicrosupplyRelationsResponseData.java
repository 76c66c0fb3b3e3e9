/*
 * Carries four result values: a supplier login id, a wangWang site string, a success flag and a
 * wwMessage text. Each getter and setter checks the $surgeonFlag hook under its own key before
 * using the field. Getters use the odd keys "1" to "7", and each setter uses the key after its
 * getter. The setters do not tie the fields together, so success can be true while any of the
 * strings is null.
 */
package com.alibaba.wireless.detail.netdata.microsupply;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuildMicrosupplyRelationsResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String supplierLoginId;
    private String wangWangSite;
    /**
     * False until set, so an instance whose success was never assigned reads as a failure.
     */
    private boolean success;
    private String wwMessage;

    public String getSupplierLoginId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return supplierLoginId;
    }

    public String getWangWangSite() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return wangWangSite;
    }

    public String getWwMessage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return wwMessage;
    }

    public boolean isSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // A null dispatch result throws NullPointerException when unboxed to boolean.
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return success;
    }

    public void setSuccess(boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, success});
            return;
        }
        this.success = success;
    }

    public void setSupplierLoginId(String supplierLoginId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, supplierLoginId});
            return;
        }
        this.supplierLoginId = supplierLoginId;
    }

    public void setWangWangSite(String wangWangSite) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, wangWangSite});
            return;
        }
        this.wangWangSite = wangWangSite;
    }

    public void setWwMessage(String wwMessage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, wwMessage});
            return;
        }
        this.wwMessage = wwMessage;
    }
}
