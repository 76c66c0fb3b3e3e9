/*
 * Holds one recommendation group: a key, a display name and a list of OfferStoreRecommend entries,
 * each read and written through plain accessors. Every accessor first asks InstrumentAPI.support
 * whether the ISurgeon in $surgeonFlag handles its string key. If it does, the call goes to
 * surgeon$dispatch with the receiver and any argument, and the field is neither read nor written.
 */
package com.alibaba.wireless.detail.netdata.rec;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRecommend;

import java.util.List;

public class RecModel {
    /**
     * Shared by every accessor; the keys "1" to "6" name the accessor a dispatch replaces, in the
     * order the accessors are declared.
     */
    private static transient ISurgeon $surgeonFlag;
    private String redKey;
    private String redName;

    private List<OfferStoreRecommend> offerList;

    public String getRedKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return redKey;
    }

    public void setRedKey(String redKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, redKey});
        } else {
            this.redKey = redKey;
        }
    }

    public String getRedName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return redName;
    }

    public void setRedName(String redName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, redName});
        } else {
            this.redName = redName;
        }
    }

    public List<OfferStoreRecommend> getOfferList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Returns the stored list reference itself, so a caller that changes the list also changes
        // what this model holds.
        return offerList;
    }

    public void setOfferList(List<OfferStoreRecommend> offerList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, offerList});
        } else {
            this.offerList = offerList;
        }
    }
}
