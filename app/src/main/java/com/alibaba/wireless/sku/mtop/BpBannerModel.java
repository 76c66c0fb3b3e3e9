/*
 * Holds a banner's image URL and link URL. Each getter and setter first asks InstrumentAPI.support
 * about $surgeonFlag with its own key; when that is accepted, the call and its argument go to
 * surgeon$dispatch and the field is neither read nor written.
 */
package com.alibaba.wireless.sku.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BpBannerModel {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both fields stay null until a setter runs its local branch.
     */
    private String imgUrl;
    private String linkUrl;

    public String getImgUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The dispatch result is cast to String, so whatever surgeon$dispatch returns here
            // must be a String or null.
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            return imgUrl;
        }
    }

    public String getLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            return linkUrl;
        }
    }

    public void setImgUrl(String imgUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, imgUrl});
        } else {
            this.imgUrl = imgUrl;
        }
    }

    public void setLinkUrl(String linkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, linkUrl});
        } else {
            this.linkUrl = linkUrl;
        }
    }
}
