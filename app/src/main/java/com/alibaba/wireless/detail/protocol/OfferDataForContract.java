/*
 * Keeps a process-wide offer id and layout protocol string in one shared instance that callers
 * fetch through getInstance and then read or overwrite. The nested holder class builds that
 * instance, and the static data field takes it when this class initializes; the private
 * constructor stops any other instance being made. All callers share the one object with no
 * locking, so a value set by one caller is what every later getter returns until the next set.
 */
package com.alibaba.wireless.detail.protocol;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class OfferDataForContract {
    private static transient ISurgeon $surgeonFlag;
    private String offerId;
    private String layoutProtocol;
    private static final OfferDataForContract data = OfferDataForContractHolder.INSTANCE;

    private OfferDataForContract() {
    }

    public static OfferDataForContract getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (OfferDataForContract) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return data;
    }

    public String getOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return offerId;
    }

    public void setOfferId(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, offerId});
        } else {
            this.offerId = offerId;
        }
    }

    public String getLayoutProtocol() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return layoutProtocol;
    }

    public void setLayoutProtocol(String layoutProtocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, layoutProtocol});
        } else {
            this.layoutProtocol = layoutProtocol;
        }
    }
    /**
     * Its static field is created once, during the holder's class initialization, which happens
     * when this class reads it into data.
     */
    private static class OfferDataForContractHolder{
        private static final OfferDataForContract INSTANCE = new OfferDataForContract();
    }
}
