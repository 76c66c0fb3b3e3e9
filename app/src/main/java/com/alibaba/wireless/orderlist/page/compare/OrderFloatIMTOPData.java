/*
 * Holds a hint text, a link URL and a show flag as an MTOP data object, reached through
 * OrderAIFloattData.getData. Each getter and setter hands off to surgeon$dispatch when
 * InstrumentAPI.support reports its key, keyed 1 to 6 in declaration order. Otherwise it reads or
 * writes its own field.
 */
package com.alibaba.wireless.orderlist.page.compare;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderFloatIMTOPData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String hintText;
    private String linkUrl;
    /**
     * A primitive, so it reads false until set, while hintText and linkUrl read null.
     */
    private boolean show;

    public String getHintText() {
        return InstrumentAPI.support($surgeonFlag, "1") ? (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : this.hintText;
    }

    public void setHintText(String hintText) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, hintText});
        } else {
            this.hintText = hintText;
        }
    }

    public boolean isShow() {
        return InstrumentAPI.support($surgeonFlag, "3") ? ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue() : this.show;
    }

    public void setShow(boolean show) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            // The flag is boxed with Boolean.valueOf because dispatch takes an Object array;
            // isShow unboxes the dispatched result the same way.
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(show)});
        } else {
            this.show = show;
        }
    }

    public String getLinkUrl() {
        return InstrumentAPI.support($surgeonFlag, "5") ? (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this}) : this.linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, linkUrl});
        } else {
            this.linkUrl = linkUrl;
        }
    }
}
