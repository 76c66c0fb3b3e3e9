/*
 * Profile data for a personal-center view: a grade number, an invite id, a flag for whether an
 * invite exists, a partner flag, a target URL string and a display title. Each accessor asks
 * InstrumentAPI.support about its own key on the static $surgeonFlag. When that key is supported,
 * the call goes to surgeon$dispatch with this and any argument. Otherwise the accessor reads or
 * writes the field.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.customer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The twelve accessors use twelve distinct keys that are not paired in order, so a new accessor
 * needs a key none of them already uses.
 */
public class WNPrivate implements IMTOPDataObject {

    public int getGrade() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatch result is cast to Integer and unboxed, so it must be a non-null
            // Integer.
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return grade;
    }

    public void setGrade(int grade) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // Boxed with Integer.valueOf because dispatch arguments are an Object array; the
            // return skips the field write.
            surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(grade)});
            return;
        }
        this.grade = grade;
    }

    public String getInviteId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, inviteId});
            return;
        }
        this.inviteId = inviteId;
    }

    public boolean isPartner() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // Cast and unboxed as Boolean, with the same non-null requirement as getGrade.
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return isPartner;
    }

    public void setPartner(boolean partner) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(partner)});
            return;
        }
        isPartner = partner;
    }

    public String getTargetUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // String results are only cast, so a null from the dispatch passes straight through to
            // the caller.
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, targetUrl});
            return;
        }
        this.targetUrl = targetUrl;
    }

    public boolean isHaveInvite() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return isHaveInvite;
    }

    public void setHaveInvite(boolean haveInvite) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, Boolean.valueOf(haveInvite)});
            return;
        }
        isHaveInvite = haveInvite;
    }

    public String getDisplayTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, displayTitle});
            return;
        }
        this.displayTitle = displayTitle;
    }

    private static transient ISurgeon $surgeonFlag;
    private int grade;
    private String inviteId;
    private boolean isPartner;
    private boolean isHaveInvite;
    private String targetUrl;
    /**
     * Starts null, like inviteId and targetUrl, until a setter or the dispatch supplies it.
     */
    private String displayTitle;//显示名称

}
