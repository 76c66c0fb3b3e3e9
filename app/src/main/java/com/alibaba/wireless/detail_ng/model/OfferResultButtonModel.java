/*
 * Holds one button's text, type string and link as an IMTOPDataObject and Serializable bean. Each
 * of its accessors offers the call to the static $surgeonFlag hook under ids "1" to "6" first and
 * falls back to a plain field read or write.
 */
package com.alibaba.wireless.detail_ng.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferResultButtonModel implements IMTOPDataObject, Serializable {
    // hot-patch hook; when it supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;
    /**
     * This "href" value differs from OfferFilterTypeModel.TYPE_LINK ("link"); setBtnType does not
     * check incoming values against it.
     */
    public static final String TYPE_LINK = "href";
    private String btnContent;
    private String btnType;
    private String btnLink;

    public String getBtnContent() {
        ISurgeon surgeon = $surgeonFlag;
        // Getters use the odd ids "1", "3" and "5"; a dispatched result that is not a String
        // throws ClassCastException on the cast.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return btnContent;
    }

    public void setBtnContent(String btnContent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // Slot 1 carries the new value; after a dispatch the method returns without assigning,
            // so btnContent stays unchanged unless the hook writes it.
            surgeon.surgeon$dispatch("2", new Object[]{this, btnContent});
            return;
        }
        this.btnContent = btnContent;
    }

    public String getBtnType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return btnType;
    }

    public void setBtnType(String btnType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, btnType});
            return;
        }
        this.btnType = btnType;
    }

    public String getBtnLink() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return btnLink;
    }

    public void setBtnLink(String btnLink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, btnLink});
            return;
        }
        this.btnLink = btnLink;
    }

}
