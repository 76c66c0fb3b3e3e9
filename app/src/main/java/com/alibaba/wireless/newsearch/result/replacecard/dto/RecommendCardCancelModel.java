/*
 * Holds a Component together with the position key of the original offer, as a mutable pair whose
 * values can be read and replaced after construction. Each getter and setter first asks
 * InstrumentAPI.support whether its own key is handled by the static $surgeonFlag. If it is, the
 * call and its arguments go to surgeon$dispatch, and the field is neither read nor written here.
 */
package com.alibaba.wireless.newsearch.result.replacecard.dto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.model.Component;

public class RecommendCardCancelModel {

    private Component component;
    private String originOfferPosKey;

    public RecommendCardCancelModel(Component component, String originOfferPosKey) {
        this.component = component;
        this.originOfferPosKey = originOfferPosKey;
    }

    public String getOriginOfferPosKey() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return originOfferPosKey;
    }

    public void setOriginOfferPosKey(String originOfferPosKey) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, originOfferPosKey});
            return;
        }
        this.originOfferPosKey = originOfferPosKey;
    }

    public Component getComponent() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Component) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return component;
    }

    public void setComponent(Component component) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, component});
            return;
        }
        this.component = component;
    }


    /**
     * Static, so one dispatcher is shared by all instances; when support returns false, every
     * accessor falls through to its plain field access.
     */
    private transient static ISurgeon $surgeonFlag;
}
