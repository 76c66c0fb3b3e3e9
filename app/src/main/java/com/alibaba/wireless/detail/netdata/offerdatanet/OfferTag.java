/*
 * Describes one tag on an offer: its type, image URL, id, name and colour, as an mtopsdk data
 * object. It also offers two display-type labels. Each accessor checks the static $surgeonFlag
 * hook under ids "1" to "10". getTagType alone turns a null field into an empty string. All other
 * getters return their field exactly as stored.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferTag implements IMTOPDataObject {
    // Hotfix hook, set by the surgeon runtime
    private static transient ISurgeon $surgeonFlag;
    /**
     * These two labels are public constants. Nothing in this class checks tagType against them, so
     * any string, including an unknown type, is stored.
     */
    public static final String DISPLAY_TYPE_IMG = "img";
    public static final String DISPLAY_TYPE_TEXT = "text";
    private String tagType;
    private String imgUrl;
    private String tagId;
    private String tagName;
    private String tagColor;

    public String getTagType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A tag whose type was never set, or was set to null, reads as "", so callers can call
        // equals or length without a null check. This applies only to the local path; a dispatched
        // call returns whatever the hook yields.
        return tagType == null ? "" : tagType;
    }

    public void setTagType(String tagType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, tagType});
            return;
        }
        // The setter still stores null as null; the null-to-empty substitution happens only when
        // the value is read.
        this.tagType = tagType;
    }

    public String getImgUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, imgUrl});
            return;
        }
        this.imgUrl = imgUrl;
    }

    public String getTagId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return tagId;
    }

    public void setTagId(String tagId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, tagId});
            return;
        }
        this.tagId = tagId;
    }

    public String getTagName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return tagName;
    }

    public void setTagName(String tagName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, tagName});
            return;
        }
        this.tagName = tagName;
    }

    public String getTagColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, tagColor});
            return;
        }
        this.tagColor = tagColor;
    }
}
