/*
 * Carries tracking strings as an MTOP data object, in four click/expose pairs: one unprefixed and
 * one each for the qp, sp and sw prefixes. SearchModel keeps one as its trackInfoModel. Each
 * getter and setter uses its field unless InstrumentAPI.support accepts the static $surgeonFlag
 * for the member's id. When it does, the call goes to surgeon$dispatch with the object and any
 * argument.
 */
package com.alibaba.wireless.search.aksearch.inputpage.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrackInfoModel implements IMTOPDataObject {
    /**
     * Read afresh into a local by each accessor before the support check.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Click and expose strings come in pairs, and each pair's prefix is repeated in both names,
     * for example qpClickInfo and qpExposeInfo.
     */
    private String clickInfo;
    private String exposeInfo;
    private String qpClickInfo;
    private String qpExposeInfo;
    private String spClickInfo;
    private String spExposeInfo;
    private String swClickInfo;
    private String swExposeInfo;

    /**
     * Getter ids are odd and setter ids even: the n-th field's getter uses 2n-1 and its setter 2n.
     * For example, clickInfo uses "1" and "2", and swExposeInfo, the eighth field, uses "15" and
     * "16".
     */
    public String getClickInfo() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? this.clickInfo : (String) surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public String getExposeInfo() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "3") ? this.exposeInfo : (String) surgeon.surgeon$dispatch("3", new Object[]{this});
    }

    /**
     * Ids "5" and "6" belong to qpClickInfo. A dispatcher supporting only "5" would change what
     * this returns while setQpClickInfo still writes the field.
     */
    public String getQpClickInfo() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "5") ? this.qpClickInfo : (String) surgeon.surgeon$dispatch("5", new Object[]{this});
    }

    public String getQpExposeInfo() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "7") ? this.qpExposeInfo : (String) surgeon.surgeon$dispatch("7", new Object[]{this});
    }

    public String getSpClickInfo() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "9") ? this.spClickInfo : (String) surgeon.surgeon$dispatch("9", new Object[]{this});
    }

    public String getSpExposeInfo() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "11") ? this.spExposeInfo : (String) surgeon.surgeon$dispatch("11", new Object[]{this});
    }

    public String getSwClickInfo() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "13") ? this.swClickInfo : (String) surgeon.surgeon$dispatch("13", new Object[]{this});
    }

    public String getSwExposeInfo() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "15") ? this.swExposeInfo : (String) surgeon.surgeon$dispatch("15", new Object[]{this});
    }

    /**
     * Setters return nothing on either path. On the dispatch path the field is written only if the
     * dispatcher does so.
     */
    public void setClickInfo(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.clickInfo = str;
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, str});
        }
    }

    public void setExposeInfo(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            this.exposeInfo = str;
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this, str});
        }
    }

    public void setQpClickInfo(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "6")) {
            this.qpClickInfo = str;
        } else {
            surgeon.surgeon$dispatch("6", new Object[]{this, str});
        }
    }

    public void setQpExposeInfo(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "8")) {
            this.qpExposeInfo = str;
        } else {
            surgeon.surgeon$dispatch("8", new Object[]{this, str});
        }
    }

    public void setSpClickInfo(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "10")) {
            this.spClickInfo = str;
        } else {
            surgeon.surgeon$dispatch("10", new Object[]{this, str});
        }
    }

    public void setSpExposeInfo(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "12")) {
            this.spExposeInfo = str;
        } else {
            surgeon.surgeon$dispatch("12", new Object[]{this, str});
        }
    }

    public void setSwClickInfo(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "14")) {
            this.swClickInfo = str;
        } else {
            surgeon.surgeon$dispatch("14", new Object[]{this, str});
        }
    }

    /**
     * Uses "16", the highest id here. Ids "1" to "16" are each taken by exactly one accessor.
     */
    public void setSwExposeInfo(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "16")) {
            this.swExposeInfo = str;
        } else {
            surgeon.surgeon$dispatch("16", new Object[]{this, str});
        }
    }
}
