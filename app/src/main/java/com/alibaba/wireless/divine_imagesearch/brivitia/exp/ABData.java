/*
 * Holds one string flag, imageUseDx, which defaults to the text "false" rather than a boolean.
 * Each accessor first asks InstrumentAPI.support whether the static ISurgeon handles its id; if
 * so, the call goes to surgeon$dispatch and the local body is skipped.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.exp;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ABData {
    private static transient ISurgeon $surgeonFlag;
    private String imageUseDx = "false";

    public String getImageUseDx() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.imageUseDx;
    }

    public void setImageUseDx(String imageUseDx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, imageUseDx});
            return;
        }
        this.imageUseDx = imageUseDx;
    }
}
