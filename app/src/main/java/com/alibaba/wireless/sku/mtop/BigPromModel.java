/*
 * Carries three strings and a BpBannerModel, each behind a getter and setter that first offer the
 * call to the $surgeonFlag hook by string id, as in BaseDataModel. Ids here do not follow a single
 * odd/even pairing: addCartUrl uses 2 for get and 1 for set, bpBannerModel uses 4 and 3,
 * activityBackColor uses 7 and 8, and shareProIcon uses 5 and 6.
 */
package com.alibaba.wireless.sku.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BigPromModel {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    private String activityBackColor;
    private String addCartUrl;
    /**
     * Held by reference: unless the hook handles id 4, the getter returns this same object, so a
     * caller that changes it changes the model stored here.
     */
    private BpBannerModel bpBannerModel;
    private String shareProIcon;

    public String getActivityBackColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[] {this});
        }
        return this.activityBackColor;
    }

    public String getAddCartUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[] {this});
        }
        return this.addCartUrl;
    }

    public BpBannerModel getBpBannerModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (BpBannerModel) surgeon.surgeon$dispatch("4", new Object[] {this});
        }
        return this.bpBannerModel;
    }

    public String getShareProIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[] {this});
        }
        return this.shareProIcon;
    }

    public void setActivityBackColor(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            // Uses if/else instead of an early return, with the same effect: when the hook handles
            // id 8, the field is left as it was.
            surgeon.surgeon$dispatch("8", new Object[] {this, str});
        } else {
            this.activityBackColor = str;
        }
    }

    public void setAddCartUrl(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[] {this, str});
        } else {
            this.addCartUrl = str;
        }
    }

    public void setBpBannerModel(BpBannerModel bpBannerModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[] {this, bpBannerModel});
        } else {
            this.bpBannerModel = bpBannerModel;
        }
    }

    public void setShareProIcon(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[] {this, str});
        } else {
            this.shareProIcon = str;
        }
    }
}
