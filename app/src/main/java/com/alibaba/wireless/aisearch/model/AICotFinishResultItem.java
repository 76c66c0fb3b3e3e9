/*
 * Holds two text values, a text and a detail text. Each accessor first asks InstrumentAPI whether
 * the shared static $surgeonFlag handler supports its string key. If it does, the call goes to
 * that handler with the receiver and any argument packed into an Object array, and the field is
 * neither read nor written.
 */
package com.alibaba.wireless.aisearch.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class AICotFinishResultItem {
    /**
     * Static, so one handler serves every instance of this class; each getter here uses an odd key
     * and its paired setter the next even key.
     */
    private static transient ISurgeon $surgeonFlag;
    private String text;
    private String detailText;

    public String getDetailText() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return detailText;
    }

    public String getText() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return text;
    }

    public void setDetailText(String detailText) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, detailText});
        } else {
            this.detailText = detailText;
        }
    }

    public void setText(String text) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, text});
        } else {
            this.text = text;
        }
    }
}
