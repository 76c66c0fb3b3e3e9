/*
 * Serializable MTOP data object carrying the AI tab settings: three string values and a tips time.
 * Each accessor first asks InstrumentAPI whether its numbered slot is supported. If it is, the
 * accessor returns or performs the surgeon dispatch instead of touching the field; otherwise it
 * reads or writes the field directly.
 */
package com.alibaba.wireless.launch.home.bar.databean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AITabConfig implements IMTOPDataObject, Serializable {

    private static transient ISurgeon $surgeonFlag;
    private String aiImage;
    private String aiLinkUrl;
    private String aiTitleImage;
    /**
     * Stored as long but written only through an int setter, so values outside the int range
     * cannot be set through setTipsExistTime.
     */
    private long tipsExistTime;

    public String getAiImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.aiImage;
    }

    public String getAiLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.aiLinkUrl;
    }

    public String getAiTitleImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.aiTitleImage;
    }

    public long getTipsExistTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched Object is cast to Long and auto-unboxed, so a null dispatch result
            // would throw NullPointerException.
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.tipsExistTime;
    }

    public void setAiImage(String aiImage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, aiImage});
            return;
        }
        this.aiImage = aiImage;
    }

    public void setAiLinkUrl(String aiLinkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, aiLinkUrl});
            return;
        }
        this.aiLinkUrl = aiLinkUrl;
    }

    public void setAiTitleImage(String aiTitleImage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, aiTitleImage});
            return;
        }
        this.aiTitleImage = aiTitleImage;
    }

    /**
     * Widens the int to long; for example, 5000 is stored as 5000L. The dispatch path boxes the
     * argument as Integer, not Long.
     */
    public void setTipsExistTime(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.tipsExistTime = (long) i;
    }
}
