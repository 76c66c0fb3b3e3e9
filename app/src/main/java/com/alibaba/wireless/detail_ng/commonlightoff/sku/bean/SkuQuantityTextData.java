/*
 * Holds the prompt strings shown by the SKU quantity controls: sold out, below one, above the
 * purchase limit, and input that is not a step multiple. Every getter and setter first asks
 * InstrumentAPI.support whether the $surgeonFlag handler covers its key. If it does, the call goes
 * through surgeon$dispatch and the normal body is skipped. The fields are also public, so code
 * that reads or writes them directly bypasses that routing.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SkuQuantityTextData {
    /**
     * Each method copies this into a local before use, so one call works with a single handler
     * value even if the static changes during the call.
     */
    private static transient ISurgeon $surgeonFlag;
    public String soldoutText;
    public String lessThanOneText;
    public String moreThanMaxText;    //超过限购时的提示
    public String nonStepText;    //步进单位不为1时，输入不合法时的提示

    /**
     * Each method passes its own key: a field's getter uses an odd key and its setter the next
     * even one, for example 3 and 4 for lessThanOneText.
     */
    public String getLessThanOneText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return lessThanOneText;
    }

    public String getMoreThanMaxText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return moreThanMaxText;
    }

    public String getNonStepText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return nonStepText;
    }

    public String getSoldoutText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return soldoutText;
    }

    public void setLessThanOneText(String lessThanOneText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // Returns right after the dispatch, so the field is not written when a handler takes
            // the call.
            surgeon.surgeon$dispatch("4", new Object[]{this, lessThanOneText});
            return;
        }
        this.lessThanOneText = lessThanOneText;
    }

    public void setMoreThanMaxText(String moreThanMaxText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, moreThanMaxText});
            return;
        }
        this.moreThanMaxText = moreThanMaxText;
    }

    public void setNonStepText(String nonStepText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, nonStepText});
            return;
        }
        this.nonStepText = nonStepText;
    }

    public void setSoldoutText(String soldoutText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, soldoutText});
            return;
        }
        this.soldoutText = soldoutText;
    }
}
