/*
 * Pairs a banner image URL with a link URL for a promotion banner. Unlike the other models here,
 * it does not implement IMTOPDataObject. Each accessor checks the static $surgeonFlag hook under
 * ids "1" to "4" before reading or writing its field.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PromBannerModel {
    // Hotfix hook, set by the surgeon runtime
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both fields are plain strings with no URL validation. They start as null and are returned
     * exactly as set.
     */
    private String imgUrl;
    private String linkUrl;

    public String getImgUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, imgUrl});
            return;
        }
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, linkUrl});
            return;
        }
        this.linkUrl = linkUrl;
    }
}
