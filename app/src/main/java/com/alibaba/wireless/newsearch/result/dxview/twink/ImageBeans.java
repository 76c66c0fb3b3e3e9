/*
 * Holds one image URL string; its getter and setter each defer to a static ISurgeon hook when that
 * hook accepts the method's key.
 */
package com.alibaba.wireless.newsearch.result.dxview.twink;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ImageBeans {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays null until setImageUrl is called; the getter returns it as stored.
     */
    private String imageUrl;

    public String getImageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (String) surgeon.surgeon$dispatch("1", new Object[]{this}) : this.imageUrl;
    }

    public void setImageUrl(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, str});
        } else {
            this.imageUrl = str;
        }
    }
}
