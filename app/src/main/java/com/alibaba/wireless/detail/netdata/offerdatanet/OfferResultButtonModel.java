/*
 * Holds one result button: its label text, a type string and a link. Each value sits behind a
 * getter and setter that route through the static $surgeonFlag handler when InstrumentAPI supports
 * the key ("1" to "6"), and otherwise read or write the field. It is the element type of
 * OfferFilterTypeModel's button list and, like that model, is Serializable.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferResultButtonModel implements IMTOPDataObject, Serializable {
    private static transient ISurgeon $surgeonFlag;

    /**
     * The only button type value named in this class; btnType is not checked against it, so any
     * string, or null, is stored and returned as given.
     */
    public final static String TYPE_LINK = "href";

    private String btnContent;
    public String getBtnContent() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return btnContent;
    }

    public void setBtnContent(String btnContent) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, btnContent});
            return;
        }
        this.btnContent = btnContent;
    }

    private String btnType;
    public String getBtnType() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return btnType;
    }

    public void setBtnType(String btnType) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, btnType});
            return;
        }
        this.btnType = btnType;
    }

    private String btnLink;
    public String getBtnLink() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return btnLink;
    }

    public void setBtnLink(String btnLink) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, btnLink});
            return;
        }
        this.btnLink = btnLink;
    }
}
